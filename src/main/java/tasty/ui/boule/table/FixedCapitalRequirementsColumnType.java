package tasty.ui.boule.table;

import tasty.ui.boule.UiBouleBaseField;
import tasty.ui.boule.UiBouleField;
import tasty.ui.position.CapitalRequirementsRow;
import tasty.ui.util.WidthSize;

/**
 * The capital requirements column always shown first. Rows keep their tree order, so it does not
 * sort.
 */
public enum FixedCapitalRequirementsColumnType implements BouleColumnType<CapitalRequirementsRow> {
    DESCRIPTION;

    private static final UiBouleField<CapitalRequirementsRow> DESCRIPTION_FIELD =
            UiBouleField.of(null, CapitalRequirementsRow::getDescription);

    @Override
    public UiBouleBaseField<?, CapitalRequirementsRow> getBouleField() {
        return DESCRIPTION_FIELD;
    }

    @Override
    public WidthSize getWidthSize() {
        return WidthSize.LARGE;
    }
}
