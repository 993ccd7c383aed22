package tasty.ui.orderentry.table;

import dagger.assisted.AssistedFactory;

/**
 * Makes the overlay of one expiration row.
 */
@AssistedFactory
public interface ProTableExpirationOverlayFactory {
  ProTableExpirationOverlay create(ProTableExpirationEntry expirationEntry);
}
