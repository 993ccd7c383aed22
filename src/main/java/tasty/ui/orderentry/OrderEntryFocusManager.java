package tasty.ui.orderentry;

import com.dough.orderEntry.util.OrderEntryUtil;
import com.dough.trade.model.OrderEntry;
import com.dough.trade.model.OrderEntryLeg;
import com.dough.trade.model.PositionEntry;
import com.dough.trade.model.SecurityEntry;
import com.dough.trade.util.SecurityEntriesUtil;
import com.dough.ui.manager.BaseChangedEventer;
import com.dough.ui.orderEntry.manager.OrderEntryManager;

import dagger.Reusable;

import java.util.List;

import javax.inject.Inject;

import jsinterop.annotations.JsMethod;

import tasty.common.util.ListUtil;
import tasty.ui.orderentry.util.StockLegHelper;

@Reusable
public class OrderEntryFocusManager extends BaseChangedEventer<OrderEntryFocusEvent> {
	private final StockLegHelper stockLegHelper;
	private final OrderEntryManager orderEntryManager;

	@Inject
	public OrderEntryFocusManager(final StockLegHelper stockLegHelper, final OrderEntryManager orderEntryManager) {
		this.stockLegHelper = stockLegHelper;
		this.orderEntryManager = orderEntryManager;
	}

	/**
	 * Each trigger call here builds its own OrderEntryFocusEvent, so this creation hook is not
	 * supported and throws if it is used.
	 */
	@Override
	protected OrderEntryFocusEvent createEvent() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Triggers an {@link OrderEntryFocusEvent} that focuses the given price.
	 *
	 * @param targetPrice price the user wants
	 */
	public void requestPriceFocus(final double targetPrice){
		trigger(new OrderEntryFocusEvent(this, OrderEntryFocusEvent.Type.price, null, targetPrice));
	}

	/**
	 * Looks at {@link OrderEntryManager} and determines what is the "main thing" to focus
	 * then calls {@link #requestSecurityEntryFocus(SecurityEntry)} as appropriate.
	 */
	public void requestInterestingSecurityEntryFocus() {
		OrderEntry orderEntry = orderEntryManager.getOrderEntry();
		// An empty order entry fires no focus event.
		if (OrderEntryUtil.isEmpty(orderEntry)) {
			return;
		}
		// If no leg is picked, the result is null and requestSecurityEntryFocus turns the call
		// into a no-op.
		requestSecurityEntryFocus(findInterestingOptionLeg(orderEntry.getLegs()));
	}

	/**
	 * When the user wants to shift focus to a single security, then this will trigger
	 * the {@link OrderEntryFocusEvent} indicating such.
	 *
	 * @param securityEntry entry the user thinks is interesting
	 */
	@JsMethod
	public void requestSecurityEntryFocus(final SecurityEntry securityEntry) {
		if (null == securityEntry) {
			return;
		}
		final double targetPrice;
		// Underlying-like entries have no meaningful strike, so their focus price comes from the
		// position or the market. Options focus on their strike.
		if (securityEntry.isUnderlyingLike()) {
			targetPrice = determineTargetPriceOfStockEntry(securityEntry);
		} else {
			targetPrice = securityEntry.getStrikePrice();
		}
		trigger(new OrderEntryFocusEvent(this, OrderEntryFocusEvent.Type.securityEntry, securityEntry, targetPrice));
	}

	private double determineTargetPriceOfStockEntry(final SecurityEntry securityEntry){
		// An existing position focuses at its average price. Any other stock entry uses the
		// current stock price.
		if (securityEntry instanceof PositionEntry) {
			return ((PositionEntry) securityEntry).getAveragePrice();

		} else {
			return stockLegHelper.determineCurrentPriceOfStockLeg();
		}
	}

	/**
	 * Try to find the "nicest" option leg to focus on in the given set.
	 *
	 * @param legs to peruse
	 *
	 * @return option to focus on in the UI
	 */
	public static OrderEntryLeg findInterestingOptionLeg(final List<OrderEntryLeg> legs) {
		// When every leg opens or every leg closes, the first leg is used. In a mixed order, the
		// first opening leg is preferred, so focus lands on the new position rather than the one
		// being closed.
		if(	SecurityEntriesUtil.isOpeningOnly(legs) || SecurityEntriesUtil.isClosingOnly(legs) ){
			return ListUtil.getFirst(legs);
		} else {
			return ListUtil.getFirst(SecurityEntriesUtil.getOpeningEntries(legs));
		}
	}
}
