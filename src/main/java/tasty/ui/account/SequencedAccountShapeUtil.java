/*
 * Chooses the icon and the color shown beside an account when a session holds several accounts.
 * The shape or font icon comes from the account's type string, looked up in two tables that the
 * static block fills once. The color comes from the account's position in the session's account
 * list, cycled through five colors, and test-drive accounts are always drawn in black. getIcon and
 * getFontIcon combine both and return null when there is no account, or when the session has no
 * accounts or exactly one; mapAccount pairs shape and color without that check.
 */
package tasty.ui.account;

import com.dough.trade.model.Account;
import com.dough.trade.model.TradeSession;
import com.dough.tw.model.TwAccount;
import com.dough.tw.util.TwTestDriveUtil;
import com.dough.util.ArrayProxyMap;
import com.dough.util.DateHelper;
import com.dough.util.ImmutableList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsType;

import tasty.common.util.CollectionUtil;
import tasty.common.util.ComparatorUtil;
import tasty.common.util.Tuple;
import tasty.icon.FontIcon;
import tasty.icon.TastyworksIcon;

@JsType
public enum SequencedAccountShapeUtil {
	/**
	 * The single constant carries no state; every member of the enum is static.
	 */
	$;

	/**
	 * The list order is the color cycle: index 0 gets RED, index 4 gets YELLOW, and index 5 wraps
	 * back to RED.
	 */
	private static final List<BouleColor> BOULE_COLORS = ImmutableList.of(BouleColor.RED, BouleColor.PURPLE,
			BouleColor.ORANGE, BouleColor.BLUE, BouleColor.YELLOW);
	private static final BouleColor TEST_DRIVE_COLOR = BouleColor.BLACK;
	/**
	 * Derived from the list, so adding a color to BOULE_COLORS lengthens the cycle without any
	 * other change.
	 */
	private static final int MAX_COLORS = BOULE_COLORS.size();
	private static final Comparator<Account> BY_OPENED_AT = ComparatorUtil.accessorNullsFirst(Account::getOpenedAt);

	@Deprecated
	private static final Map<String, AccountShape> ACCOUNT_TYPE_MAPPING = new HashMap<>();
	private static final Map<String, FontIcon> ACCOUNT_TYPE_MAPPING_FONTICON = new HashMap<>();

	/**
	 * Accounts opened on or after this instant have the account list sorted by opening date before
	 * their index is taken; accounts opened earlier use the list in the order it was passed.
	 */
	private static final Date OPENED_AT_CUTOFF_FOR_NEW_SORTING = DateHelper.withDateTime(2020, 7, 20, 0, 0).toDate();

	static {
		// Both tables must be filled before the first lookup, and the static block runs once when
		// the class is initialized.
		initAccountMappings();
		initAccountMappingsFontIcon();
	}

	@Deprecated
	private static void initAccountMappings() {
		// Keys must match the account type string exactly, and several types share one shape, for
		// example Individual and Futures both map to CIRCLE.
		ACCOUNT_TYPE_MAPPING.put("Individual", AccountShape.CIRCLE);
		ACCOUNT_TYPE_MAPPING.put("Futures", AccountShape.CIRCLE);
		ACCOUNT_TYPE_MAPPING.put("Joint Tenants with Rights of Survivorship", AccountShape.SQUARE);
		ACCOUNT_TYPE_MAPPING.put("Joint Tenants in Common", AccountShape.SQUARE);
		ACCOUNT_TYPE_MAPPING.put("Business", AccountShape.TRIANGLE);
		ACCOUNT_TYPE_MAPPING.put("Trust", AccountShape.TRIANGLE);
		ACCOUNT_TYPE_MAPPING.put("Investment Club", AccountShape.TRIANGLE);
		ACCOUNT_TYPE_MAPPING.put("SEP", AccountShape.SPADE);
		ACCOUNT_TYPE_MAPPING.put("Roth IRA", AccountShape.CLUB);
		ACCOUNT_TYPE_MAPPING.put("Traditional IRA", AccountShape.DIAMOND);
		ACCOUNT_TYPE_MAPPING.put("Beneficiary Roth IRA", AccountShape.CLUB);
		ACCOUNT_TYPE_MAPPING.put("Beneficiary Traditional IRA", AccountShape.DIAMOND);
		ACCOUNT_TYPE_MAPPING.put("Coverdell", AccountShape.AT);
		ACCOUNT_TYPE_MAPPING.put("UGMA/UTMA", AccountShape.AT);
	}

	private static void initAccountMappingsFontIcon() {
		ACCOUNT_TYPE_MAPPING_FONTICON.put("Individual", TastyworksIcon.ACCOUNT_ICON_CIRCLE);
		ACCOUNT_TYPE_MAPPING_FONTICON.put("Futures", TastyworksIcon.ACCOUNT_ICON_CIRCLE);
		ACCOUNT_TYPE_MAPPING_FONTICON.put("Joint Tenants with Rights of Survivorship", TastyworksIcon.SQUARE);
		ACCOUNT_TYPE_MAPPING_FONTICON.put("Joint Tenants in Common", TastyworksIcon.SQUARE);
		ACCOUNT_TYPE_MAPPING_FONTICON.put("Business", TastyworksIcon.TRIANGLE);
		ACCOUNT_TYPE_MAPPING_FONTICON.put("Trust", TastyworksIcon.TRIANGLE);
		ACCOUNT_TYPE_MAPPING_FONTICON.put("Investment Club", TastyworksIcon.TRIANGLE);
		ACCOUNT_TYPE_MAPPING_FONTICON.put("SEP", TastyworksIcon.SPADE);
		ACCOUNT_TYPE_MAPPING_FONTICON.put("Roth IRA", TastyworksIcon.ACCOUNT_ICON_CLUBS);
		ACCOUNT_TYPE_MAPPING_FONTICON.put("Traditional IRA", TastyworksIcon.ACCOUNT_ICON_DIAMOND);
		ACCOUNT_TYPE_MAPPING_FONTICON.put("Beneficiary Roth IRA", TastyworksIcon.ACCOUNT_ICON_CLUBS);
		ACCOUNT_TYPE_MAPPING_FONTICON.put("Beneficiary Traditional IRA", TastyworksIcon.ACCOUNT_ICON_DIAMOND);
		ACCOUNT_TYPE_MAPPING_FONTICON.put("Coverdell", TastyworksIcon.EDUCATION_ACCOUNT);
		ACCOUNT_TYPE_MAPPING_FONTICON.put("UGMA/UTMA", TastyworksIcon.EDUCATION_ACCOUNT);
	}

	/**
	 * @deprecated Use {@link #mapAccountTypeToFontIcon(Account)}
	 */
	@Deprecated
	@JsMethod
	public static AccountShape mapAccountTypeToShape(final Account account) {
		// Any Account that is not a TwAccount makes this cast throw ClassCastException.
		final TwAccount twAccount = (TwAccount) account;
		final String accountType = twAccount.getAccountType();
		if (accountType != null) {
			return ACCOUNT_TYPE_MAPPING.get(accountType);
		}
		return AccountShape.CIRCLE;
	}

	public static FontIcon mapAccountTypeToFontIcon(final Account account) {
		final TwAccount twAccount = (TwAccount) account;
		final String accountType = twAccount.getAccountType();
		if (accountType != null) {
			// An unknown type falls back to the circle icon, the same as a missing type.
			return ACCOUNT_TYPE_MAPPING_FONTICON.getOrDefault(accountType, TastyworksIcon.ACCOUNT_ICON_CIRCLE);
		}
		return TastyworksIcon.ACCOUNT_ICON_CIRCLE;
	}

	/**
	 * Returns the boule color for the represented account, based on its position
	 * in the list of backing accounts.
	 */
	@JsMethod
	public static BouleColor mapAccountToColor(final Account representedAccount,
			final List<Account> accounts) {
		// A null account or a null or empty list yields TRANSPARENT before any other check, so
		// even a test-drive account gets TRANSPARENT here.
		if (null == representedAccount || CollectionUtil.isEmpty(accounts)) {
			return BouleColor.TRANSPARENT;
		}
		// Sorting works on a copy, so the caller's list keeps its order.
		final List<Account> copyAccounts = new ArrayList<>(accounts);
		// accounts opened before the cutoff keep the unsorted order
		if (!openedAtBeforeNewSortDate(representedAccount)) {
			// Whether to sort is decided by the represented account's own date alone, so two
			// accounts from the same list can be indexed against different orderings.
			Collections.sort(copyAccounts, BY_OPENED_AT);
		}

		// Test-drive accounts always get black, whatever their position in the list.
		if (TwTestDriveUtil.isTestDriveAccount(representedAccount)) {
			return TEST_DRIVE_COLOR;
		}

		// round-robin iteration over sorted accounts
		int accountIndex = copyAccounts.indexOf(representedAccount);

		// Subtract 1 if TD account exists to handle account color sort
		if (TwTestDriveUtil.isTestDriveAccount(copyAccounts.get(0))) {
			// A leading test-drive account takes no color, so the others shift down by one: with
			// [TD, A, B], A goes from index 1 to 0 and gets RED instead of PURPLE.
			accountIndex--;
		}

		// Example: an index of 7 gives 7 % 5 = 2, which is ORANGE.
		final int colorIndex = accountIndex % MAX_COLORS;
		return BOULE_COLORS.get(colorIndex);
	}

	/** @return A {@link Tuple} containing an element for the {@link AccountShape}
	 * 	and {@link BouleColor} respectively
	 * @deprecated This is marked deprecated because it uses the shape.
	 * Please use {@link #getIcon}
	 */
	@Deprecated
	public static Tuple<AccountShape, BouleColor> mapAccount(final Account account, final List<Account> accounts) {
		return new Tuple<>(mapAccountTypeToShape(account), mapAccountToColor(account, accounts));
	}

	private static boolean isEmptyOrSingleAccount(final TradeSession tradeSession,
			final Account account) {
		final ArrayProxyMap<String, Account> accounts = tradeSession.getAccounts();
		// Returns true for a null account, for a null or empty session account map, or for exactly
		// one account, so icons are built only when there are two or more accounts.
		return null == account || CollectionUtil.isEmpty(accounts) || accounts.size() == 1;
	}

	/**
	 * For apps with multiple users/accounts, this determines the icon for a particular account
	 * 
	 * @deprecated This is marked deprecated because it uses the shape.
	 *  Please use {@link #getFontIcon(TradeSession, Account)}
	 */
	@Deprecated
	@JsMethod
	public static AccountIcon getIcon(final TradeSession tradeSession, final Account account) {
		// Null tells the caller to show no icon at all.
		if (isEmptyOrSingleAccount(tradeSession, account)) {
			return null;
		}
		return new AccountIcon(
				mapAccountTypeToShape(account),
				mapAccountToColor(account, tradeSession.getAccounts())
		);
	}

	@JsMethod
	public static AccountIcon getFontIcon(final TradeSession tradeSession, final Account account) {
		if (isEmptyOrSingleAccount(tradeSession, account)) {
			return null;
		}
		return new AccountIcon(
				mapAccountTypeToFontIcon(account),
				mapAccountToColor(account, tradeSession.getAccounts())
		);
	}

	/**
	 * An account with no opening date counts as opened before the cutoff, as BY_OPENED_AT sorts it
	 * ahead of all dated ones.
	 */
	private static boolean openedAtBeforeNewSortDate(final Account account) {
		// before() is strict, so an account opened exactly at the cutoff gets the date-sorted
		// ordering.
		return null == account.getOpenedAt() || account.getOpenedAt().before(OPENED_AT_CUTOFF_FOR_NEW_SORTING);
	}
}
