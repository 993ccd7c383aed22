package tasty.ui.position;

import com.dough.service.BondDetailsService;
import com.dough.trade.model.PositionEntry;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import tasty.ui.position.model.BondPositionTablePositionRowEntry;
import tasty.ui.position.model.PositionTableUniqueRowEntry;

/**
 * Helpers that build and read position table rows.
 */
public final class PositionRowEntryUtil {
    private PositionRowEntryUtil() {
    }

    /** The header of each row manager, in the managers' order. */
    static List<PositionTableUniqueRowEntry> getHeaderRows(Collection<PositionTableRowManager> rowManagers) {
        return rowManagers.stream().map(PositionTableRowManager::getHeader).collect(Collectors.toList());
    }

    static boolean doPositionsRepresentMultipleAccounts(Collection<? extends PositionEntry> entries) {
        return entries.stream().map(PositionEntry::getAccount).distinct().count() > 1;
    }

    /** The row of a bond position; the bond's details are filled in once the service answers. */
    static BondPositionTablePositionRowEntry buildBondPositionRowEntry(PositionEntry entry, BondDetailsService bondDetailsService) {
        BondPositionTablePositionRowEntry row = new BondPositionTablePositionRowEntry(entry);
        bondDetailsService.fetchBondDetails().thenAccept(details -> details.stream()
                .filter(bond -> bond.getSecurity().equals(entry.getSecurity()))
                .findFirst()
                .ifPresent(row::setBondDetails));
        return row;
    }
}
