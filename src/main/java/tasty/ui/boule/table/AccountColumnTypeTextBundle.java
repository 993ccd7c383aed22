package tasty.ui.boule.table;

/**
 * Titles of the AccountColumnType constants.
 */
public class AccountColumnTypeTextBundle extends BouleColumnTextBundle<AccountColumnType> {
  public AccountColumnTypeTextBundle() {
    super(AccountColumnType.values());
  }
}
