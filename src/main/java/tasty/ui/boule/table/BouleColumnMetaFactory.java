package tasty.ui.boule.table;

import dagger.Reusable;

import javax.inject.Inject;

/**
 * Handed to every column manager by injection; it holds nothing yet.
 */
@Reusable
public class BouleColumnMetaFactory {
  @Inject
  public BouleColumnMetaFactory() {}
}
