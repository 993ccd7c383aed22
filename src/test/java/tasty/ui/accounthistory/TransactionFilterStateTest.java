/*
 * Tests the transaction filter state. Choosing a days-back period sets the start and end dates,
 * and a custom period leaves them as they were. Every setter notifies the observers of its
 * property, in the order the changes happen. Asset-type menu choices convert to text and back.
 */
package tasty.ui.accounthistory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dough.trade.model.AssetType;
import com.dough.trade.model.DaysBack;
import com.dough.trade.model.TransactionType;
import com.dough.util.DateHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class TransactionFilterStateTest {
  @Test
  void daysBackSetsTheDatesAndEveryChangeIsReported() {
    TransactionFilterState state = new TransactionFilterState();
    List<Object> keys = new ArrayList<>();
    // One observer per property, each appending its key, so the list records which properties
    // changed and in what order.
    for (TransactionFilterState.Property key : TransactionFilterState.Property.values()) {
      state.addObserver(key, event -> keys.add(key));
    }

    // Taken before the call, so the end date set by it must be no earlier than this.
    long before = System.currentTimeMillis();
    state.setDaysBack(DaysBack.ONE_WEEK);
    // One week back sets the start to the beginning of the day seven days ago; the change reports
    // daysBack, then endDate, then startDate.
    assertEquals(DateHelper.now().addDay(-7).setToStartOfDay().toDate(), state.getStartDate());
    assertTrue(state.getEndDate().getTime() >= before);

    Date start = new Date(0);
    state.setStartDate(start);
    // Choosing CUSTOM changes only daysBack and keeps the start date set just before.
    state.setDaysBack(DaysBack.CUSTOM);
    assertEquals(start, state.getStartDate());
    state.setTransactionType(TransactionType.values()[0]);
    state.setAssetType(AssetType.OPTION);
    // Seven notifications: three for the preset period, one for the manual start date, then one
    // each for the custom period, the transaction type and the asset type.
    assertEquals(List.of(TransactionFilterState.Property.daysBack, TransactionFilterState.Property.endDate,
        TransactionFilterState.Property.startDate, TransactionFilterState.Property.startDate,
        TransactionFilterState.Property.daysBack, TransactionFilterState.Property.transactionType,
        TransactionFilterState.Property.assetType), keys);

    // Every choice of the asset-type menu, "Any" included, reads back from its text.
    for (AssetType type : TransactionFilterState.ASSERT_TYPE_FILTER_VALUES) {
      assertEquals(type, TransactionFilterState.toAssetTypeEnum(TransactionFilterState.toAssetTypeString(type)));
    }
    assertEquals("Futures Option", TransactionFilterState.toAssetTypeString(AssetType.FUTURES_OPTION));
  }
}
