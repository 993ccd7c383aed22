/*
 * Tests how accounts get a color and a font icon. A cutoff splits the accounts. Accounts opened
 * after it are ranked by opening date, and a test-drive account takes no color slot. Older and
 * undated accounts are ranked by their place in the session's account list. The icon comes from
 * the account type, and no icon is given when the session has a single account.
 */
package tasty.ui.account;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dough.trade.model.Account;
import com.dough.trade.model.TradeSession;
import com.dough.tw.model.TwAccount;
import com.dough.util.DateHelper;

import java.util.List;

import org.junit.jupiter.api.Test;

import tasty.icon.TastyworksIcon;

class SequencedAccountShapeUtilTest {
  /**
   * Builds an account opened on the first day of the given month, at midnight.
   */
  private static TwAccount account(String id, int year, int month, String type, boolean testDrive) {
    return new TwAccount(id, DateHelper.withDateTime(year, month, 1, 0, 0).toDate(), type, testDrive);
  }

  @Test
  void newAccountsAreColoredByOpeningDateAndOldOnesBySessionOrder() {
    TwAccount roth = account("A", 2021, 3, "Roth IRA", false);
    TwAccount individual = account("B", 2020, 9, "Individual", false);
    TwAccount old = account("C", 2019, 5, "Traditional IRA", false);
    TwAccount testDrive = account("TD", 2019, 1, "Individual", true);
    TradeSession session = new TradeSession();
    // The session order here differs from the opening-date order on purpose, so each rule gives a
    // different answer.
    session.getAccounts().addAll(List.of(roth, old, individual, testDrive));

    // Opened after the cutoff: sorted by opening date, where the test-drive account comes first and
    // takes no color slot.
    assertEquals(BouleColor.PURPLE, SequencedAccountShapeUtil.mapAccountToColor(individual, session.getAccounts()));
    // By opening date the order is test drive, "C", "B", "A"; skipping the test drive, "B" gets
    // the second slot and this account the third.
    AccountIcon icon = SequencedAccountShapeUtil.getFontIcon(session, roth);
    assertEquals(BouleColor.ORANGE, icon.getColor());
    assertEquals(TastyworksIcon.ACCOUNT_ICON_CLUBS, icon.getFontIcon());
    // Opened before the cutoff: the session order counts, where it is second.
    assertEquals(BouleColor.PURPLE, SequencedAccountShapeUtil.mapAccountToColor(old, session.getAccounts()));
    // The test-drive account gets BLACK rather than a slot color.
    assertEquals(BouleColor.BLACK, SequencedAccountShapeUtil.mapAccountToColor(testDrive, session.getAccounts()));
    // An account type the mapping does not know falls back to the circle icon.
    assertEquals(TastyworksIcon.ACCOUNT_ICON_CIRCLE,
        SequencedAccountShapeUtil.mapAccountTypeToFontIcon(account("D", 2022, 1, "Unheard Of", false)));

    // With one account left in the session, getFontIcon returns null.
    session.getAccounts().setAll(List.of(roth));
    assertNull(SequencedAccountShapeUtil.getFontIcon(session, roth));
  }

  @Test
  void anAccountWithNoOpeningDateKeepsItsSessionOrderColor() {
    // An account with a null opening date takes the older accounts' rule.
    TwAccount undated = new TwAccount("U", null, "Individual", false);
    List<Account> accounts = List.of(account("A", 2021, 3, "Roth IRA", false), undated);
    // Second in the given list, the undated account gets the same color as the other second-place
    // account above.
    assertEquals(BouleColor.PURPLE, SequencedAccountShapeUtil.mapAccountToColor(undated, accounts));
  }
}
