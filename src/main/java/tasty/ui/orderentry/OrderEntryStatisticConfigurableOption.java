/*
 * Lists the order-entry statistics the user can pick, each with a display label and the UI field
 * that carries its value. Every constant passes a single field, and Java's overload resolution
 * picks a constructor from that field's declared type. The chosen constructor places the field in
 * the matching typed slot, leaves the other two typed slots null and also stores the field in the
 * generic slot.
 */
package tasty.ui.orderentry;

import jsinterop.annotations.JsProperty;
import jsinterop.annotations.JsType;

import tasty.ui.boule.UiBouleField;
import tasty.ui.boule.UiFiftyPercentPopField;
import tasty.ui.boule.UiOrderEntryProfitabilityField;
import tasty.ui.boule.UiOrderEntryStatisticsField;

@JsType
public enum OrderEntryStatisticConfigurableOption {
	/**
	 * The string argument is the label returned by getDescription(). BetaWeightedDelta, for
	 * example, is shown as "β Delta".
	 */
	POP("POP", UiOrderEntryProfitabilityField.POP),
	EXT("EXT", UiOrderEntryStatisticsField.EXT),
	P50("P50", UiFiftyPercentPopField.FIFTY_PERCENT_POP),
	CVaR("CVaR", UiFiftyPercentPopField.CONDITIONAL_VALUE_AT_RISK),
	Delta("Delta", UiOrderEntryStatisticsField.TOTAL_DELTA),
	BetaWeightedDelta("β Delta", UiOrderEntryStatisticsField.BETA_WEIGHTED_DELTA),
	Theta("Theta", UiOrderEntryStatisticsField.TOTAL_THETA),
	Gamma("Gamma", UiOrderEntryStatisticsField.TOTAL_GAMMA),
	Vega("Vega", UiOrderEntryStatisticsField.TOTAL_VEGA);
	private final String description;
	private final UiOrderEntryStatisticsField statisticsField;
	private final UiOrderEntryProfitabilityField profitabilityField;
	private final UiFiftyPercentPopField fiftyPercentPopField;
	private final UiBouleField<?> field;
	private final boolean p50Field;

	/**
	 * Sets p50Field only from whether a fifty-percent-POP field is present. P50 and CVaR both pass
	 * a UiFiftyPercentPopField, so both report true.
	 */
	OrderEntryStatisticConfigurableOption(final String description,
	                                      final UiOrderEntryStatisticsField statisticsField,
	                                      final UiOrderEntryProfitabilityField profitabilityField,
	                                      final UiFiftyPercentPopField fiftyPercentPopField,
	                                      final UiBouleField<?> field) {
		this.description = description;
		this.statisticsField = statisticsField;
		this.profitabilityField = profitabilityField;
		this.fiftyPercentPopField = fiftyPercentPopField;
		this.field = field;
		this.p50Field = fiftyPercentPopField != null;
	}

	/**
	 * For example, Theta lands here, so statisticsField and field both hold TOTAL_THETA while the
	 * other two typed fields stay null.
	 */
	OrderEntryStatisticConfigurableOption(String description, UiOrderEntryStatisticsField field) {
		this(description, field, null, null, field);
	}

	OrderEntryStatisticConfigurableOption(String description, UiOrderEntryProfitabilityField field) {
		this(description, null, field, null, field);
	}

	/**
	 * Of the constructors, only this one passes a non-null fiftyPercentPopField, which makes
	 * isP50Field() true.
	 */
	OrderEntryStatisticConfigurableOption(String description, UiFiftyPercentPopField field) {
		this(description, null, null, field, field);
	}

	@JsProperty
	public String getDescription() {
		return description;
	}

	public UiOrderEntryStatisticsField getStatisticsField() {
		return statisticsField;
	}

	public UiOrderEntryProfitabilityField getProfitabilityField() {
		return profitabilityField;
	}

	public UiFiftyPercentPopField getFiftyPercentPopField() {
		return fiftyPercentPopField;
	}

	/**
	 * Gives the field without its specific type, so JavaScript callers can use any option the same
	 * way.
	 */
	@JsProperty
	public UiBouleField<?> getField() {
		return field;
	}

	@JsProperty
	public boolean isP50Field() {
		return p50Field;
	}
}
