/*
 * Holds a category's name and statistics and has no expanded state of its own. isExpanded, expand
 * and collapse all go to the category row manager, and the inherited toggle works through them.
 * Any row that shares that manager sees the same state.
 */
package tasty.ui.position.model;

import com.dough.trade.position.BouleablePositionStatistics;

import tasty.ui.position.PositionTableCategoryRowManager;

/**
 * The header of one category of underlyings, with the statistics of their positions; it is
 * expanded while its row manager is.
 */
public class PositionTableCategoryHeaderRowEntry extends BasePositionRowEntry {
    private final String category;
    private final BouleablePositionStatistics statistics;
    /**
     * Needed for every expand query and change, so it must not be null.
     */
    private final PositionTableCategoryRowManager rowManager;

    public PositionTableCategoryHeaderRowEntry(String category, BouleablePositionStatistics statistics, PositionTableCategoryRowManager rowManager) {
        this.category = category;
        this.statistics = statistics;
        this.rowManager = rowManager;
    }

    public String getCategory() {
        return category;
    }

    public BouleablePositionStatistics getStatistics() {
        return statistics;
    }

    public PositionTableCategoryRowManager getRowManager() {
        return rowManager;
    }

    /**
     * Always a header, unlike the base row.
     */
    @Override
    public boolean isHeader() {
        return true;
    }

    @Override
    public boolean isExpanded() {
        return rowManager.isExpanded();
    }

    @Override
    public void expand() {
        rowManager.expand();
    }

    @Override
    public void collapse() {
        rowManager.collapse();
    }
}
