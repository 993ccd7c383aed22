package tasty.ui.orderentry.curve.analysis;

import com.dough.boule.BouleObject;
import com.dough.boule.BouleReadOnlyProperty;
import com.dough.boule.BouleReadOnlyWrapperProperty;
import com.dough.boule.Key;
import com.dough.math.util.Equation;
import com.dough.pricing.GreekEquationFactory;
import com.dough.pricing.TheoPricingInput;
import com.dough.pricing.TheoPricingInputs;
import com.dough.runloop.RunLoopUpdater;
import com.tastyworks.optiontheoretical.OptionPricingMathModel;

import dagger.Reusable;

import javax.inject.Inject;

import tasty.runloop.RunLoop;

/**
 * The greek chosen in the curve-analysis state, of the selected entries against the underlying
 * price; null while no greek is chosen or no inputs exist. Worked out again once a run-loop pass
 * after the greek, the inputs, an input's implied volatility, the selection or the notional
 * multiplier changes.
 */
@Reusable
public class CurveAnalysisStatistics extends BouleObject {
  enum Property implements Key {
    theoGreekEquation
  }

  private final BouleReadOnlyWrapperProperty<Equation> theoGreekEquation =
      new BouleReadOnlyWrapperProperty<>(this, Property.theoGreekEquation);

  @Inject
  public CurveAnalysisStatistics(RunLoop runLoop, CurveAnalysisState analysisState,
      CurveAnalysisSecurityEntriesState entriesState) {
    RunLoopUpdater updater = RunLoopUpdater.wrap(runLoop.scheduleOnce(() -> {
      GreekEquationFactory greek = analysisState.getTheoGreekMode();
      TheoPricingInputs inputs = analysisState.getBlackScholesInputs();
      theoGreekEquation.set(null == greek || null == inputs ? null : greek.createEquation(
          OptionPricingMathModel.BLACK_SCHOLES, inputs, entriesState.getSelectedEntries(),
          analysisState.getNotionalMultiplier()));
    }))
        .on(analysisState.theoGreekModeProperty(), analysisState.blackScholesInputsProperty(),
            analysisState.notionalMultiplierProperty())
        .on(entriesState.getSelectedEntries());
    registerForTearDown(updater);
    // Follows the implied volatility of the current inputs only, as the manager's equation does.
    registerForTearDown(analysisState.blackScholesInputsProperty().addListener((oldValue, newValue) -> {
      if (null != oldValue) {
        updater.off(oldValue.getSortedTheoInputs(), TheoPricingInput.Property.impliedVolatility);
      }
      if (null != newValue) {
        updater.on(newValue.getSortedTheoInputs(), TheoPricingInput.Property.impliedVolatility);
      }
    }));
  }

  public Equation getTheoGreekEquation() {
    return theoGreekEquation.get();
  }

  public BouleReadOnlyProperty<Equation> theoGreekEquationProperty() {
    return theoGreekEquation.getReadOnlyProperty();
  }
}
