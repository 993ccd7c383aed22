/*
 * Holds the observable criteria for filtering transaction history: account, type, filter,
 * security, date range, days-back preset and asset type. Each change fires an event keyed by
 * Property. Most values live in BouleProperty objects exposed to JavaScript through getters,
 * setters and property accessors; transactionType is a plain field that fires its event by hand. A
 * listener installed in the constructor rewrites both dates whenever daysBack changes to a value
 * other than CUSTOM, so choosing a preset overwrites any dates set before it.
 */
package tasty.ui.accounthistory;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleProperty;
import com.dough.boule.ChangeEvent;
import com.dough.boule.Key;
import com.dough.text.TextBundle;
import com.dough.trade.model.Account;
import com.dough.trade.model.AssetType;
import com.dough.trade.model.DaysBack;
import com.dough.trade.model.Security;
import com.dough.trade.model.TransactionFilter;
import com.dough.trade.model.TransactionType;
import com.dough.util.DateHelper;
import com.dough.util.ImmutableList;

import java.util.Date;
import java.util.List;

import jsinterop.annotations.JsMethod;
import jsinterop.annotations.JsProperty;

import tasty.common.util.StringUtil;

public class TransactionFilterState extends BouleObject {

    /**
     * TransactionManager listens on every value of this enum. A key added here therefore also
     * triggers the debounced re-query when it changes.
     */
    public enum Property implements Key {
        account,
        transactionType,
        transactionFilter,
        security,
        startDate,
        endDate,
        daysBack,
        assetType
    }

    private final BouleProperty<Account> account = new BouleProperty<>(this, Property.account);
    /**
     * This field is not a BouleProperty, so its setter has to raise the change event itself.
     */
    private TransactionType transactionType;
    private final BouleProperty<TransactionFilter> transactionFilter = new BouleProperty<>(this, Property.transactionFilter);
    private final BouleProperty<Security> security = new BouleProperty<>(this, Property.security);
    private final BouleProperty<Date> startDate = new BouleProperty<>(this, Property.startDate);
    private final BouleProperty<Date> endDate = new BouleProperty<>(this, Property.endDate);
    /**
     * Starts at TODAY rather than null, so getDaysBack has a value before any caller sets one.
     */
    private final BouleProperty<DaysBack> daysBack = new BouleProperty<>(this, Property.daysBack, DaysBack.TODAY);
    private final BouleProperty<AssetType> assetType = new BouleProperty<>(this, Property.assetType);

    /**
     * The leading null means no asset-type restriction, and toAssetTypeString shows it as "Any".
     */
    @JsProperty
    public static final List<AssetType> ASSERT_TYPE_FILTER_VALUES = ImmutableList.of(
            null,
            AssetType.STOCK,
            AssetType.FUTURES,
            AssetType.OPTION,
            AssetType.FUTURES_OPTION,
            AssetType.CRYPTO
    );

    @JsMethod
    public static String toAssetTypeString(final AssetType assetType) {
        if (null == assetType) {
            return "Any";
        }
        return TextBundle.SECURITY.getNestedText(assetType);
    }

    /**
     * An empty string parses to null, which is the same as the no-restriction choice in the filter
     * list.
     */
    public static AssetType toAssetTypeEnum(final String string) {
        if (StringUtil.isEmpty(string)) {
            return null;
        }
        return TextBundle.SECURITY.parseFromNestedText(AssetType.class, string);
    }

    /**
     * The subscription to daysBack keeps the start and end dates in sync, unless daysBack is CUSTOM.
     */
    public TransactionFilterState() {
        // Runs on every daysBack change. CUSTOM leaves the dates untouched so that manually chosen
        // dates survive.
        daysBack.addSimpleListener(selected -> {
            // Let the user select what they want
            if (DaysBack.CUSTOM == selected) {
                return;
            }

            // Update start/end
            DateHelper now = DateHelper.now();
            // The end date becomes the current moment. The start date moves back by the preset's
            // day count and is set to start of day; for getDays() of 7, that is midnight seven
            // days before now.
            setEndDate(now.toDate());
            setStartDate(now.addDay(-1 * selected.getDays())
                    .setToStartOfDay()
                    .toDate());
        });
    }

    @JsProperty
    public Account getAccount() {
        return account.get();
    }

    @JsProperty
    public void setAccount(final Account account) {
        this.account.set(account);
    }

    @JsMethod
    public BouleProperty<Account> accountProperty() {
        return account;
    }

    @Deprecated
    @JsProperty
    public TransactionType getTransactionType() {
        return transactionType;
    }

    @Deprecated
    @JsProperty
    public void setTransactionType(final TransactionType transactionType) {
        // The event is built from the old and new values before assignment and fired after it, so
        // listeners read the new value.
        final ChangeEvent changeEvent = willTrigger(Property.transactionType, this.transactionType, transactionType);
        this.transactionType = transactionType;
        trigger(changeEvent);
    }

    @JsProperty
    public Security getSecurity() {
        return security.get();
    }

    @JsProperty
    public void setSecurity(final Security security) {
        this.security.set(security);
    }

    @JsMethod
    public BouleProperty<Security> securityProperty() {
        return security;
    }

    @JsProperty
    public Date getStartDate() {
        return startDate.get();
    }

    @JsProperty
    public void setStartDate(final Date startDate) {
        this.startDate.set(startDate);
    }

    @JsMethod
    public BouleProperty<Date> startDateProperty() {
        return startDate;
    }

    @JsProperty
    public Date getEndDate() {
        return endDate.get();
    }

    @JsProperty
    public void setEndDate(final Date endDate) {
        this.endDate.set(endDate);
    }

    @JsMethod
    public BouleProperty<Date> endDateProperty() {
        return endDate;
    }

    @JsProperty
    public DaysBack getDaysBack() {
        return daysBack.get();
    }

    @JsMethod
    public BouleProperty<DaysBack> daysBackProperty() {
        return daysBack;
    }

    @JsProperty
    public void setDaysBack(final DaysBack daysBack) {
        // Setting a preset other than CUSTOM also rewrites startDate and endDate through the
        // constructor's listener.
        this.daysBack.set(daysBack);
    }

    @JsProperty
    public TransactionFilter getTransactionFilter() {
        return transactionFilter.get();
    }

    @JsProperty
    public void setTransactionFilter(final TransactionFilter transactionFilter) {
        this.transactionFilter.set(transactionFilter);
    }

    @JsMethod
    public BouleProperty<TransactionFilter> transactionFilterProperty() {
        return transactionFilter;
    }

    @JsProperty
    public AssetType getAssetType() {
        return assetType.get();
    }

    @JsMethod
    public BouleProperty<AssetType> assetTypeProperty() {
        return assetType;
    }

    @JsProperty
    public void setAssetType(final AssetType assetType) {
        this.assetType.set(assetType);
    }
}
