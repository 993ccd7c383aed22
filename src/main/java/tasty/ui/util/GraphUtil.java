/*
 * Samples an Equation at evenly spaced prices and stores each price and value in arrays, while
 * tracking the smallest and largest value. A SimpleAcc owns the arrays and evaluates one index at
 * a time. calculate drives it over an index range. calculateParallel instead hands index ranges to
 * a BackgroundExecutionService and folds the partial MinMax results with MIN_MAX_MERGER.
 * createResult packages the filled arrays, the extremes and the range bounds into a Result, which
 * can be mapped point by point.
 */
package tasty.ui.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dough.math.util.Equation;
import com.dough.util.BackgroundExecutionService;
import com.dough.util.WrappedRequestState;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import jsinterop.annotations.JsFunction;
import jsinterop.annotations.JsProperty;

import tasty.common.util.MathUtil;

public final class GraphUtil {
	public static final int PARALLEL_THRESHOLD = 100;

	/**
	 * Folds the second partial into the first and returns the first, so the merge changes its left
	 * argument instead of allocating a new MinMax.
	 */
	public static final BackgroundExecutionService.Merger<MathUtil.MinMax> MIN_MAX_MERGER = (o1, o2) -> {
		o1.merge(o2);
		return o1;
	};

	private GraphUtil(){}

	@Nullable
	public static SimpleAcc createSimpleAcc(GraphRenderingUtil.Context renderingContext, Equation equation){
		return createSimpleAcc(
				renderingContext.totalStepCount,
				renderingContext.minPrice,
				renderingContext.priceStep,
				equation);
	}
	@Nullable
	public static SimpleAcc createSimpleAcc(int totalCount, double startPrice, double priceStep, Equation equation){
		if(totalCount < 1){
			return null;
		}
		final double[]
				prices = new double[totalCount],
				values = new double[totalCount];
		return new SimpleAcc(totalCount, startPrice, priceStep, prices, values, equation);
	}

	/**
	 * Evaluates indices startAt through startAt + count - 1; for example, startAt 10 and count 5
	 * visit 10 to 14. A count of zero returns a MinMax that was never updated, and every visited
	 * index must lie inside the acc's arrays.
	 */
	public static MathUtil.MinMax calculate(final int startAt, final int count, final Acc acc){
		final MathUtil.MinMax minMax = new MathUtil.MinMax();
		for(int i = startAt, l = startAt + count; i < l; i++){
			final double value = acc.updateAndEvalAtIndex(i);
			minMax.update(value);
		}
		return minMax;
	}

	@Nullable
	public static Result simpleCalculate(final int startAt, final int count, final SimpleAcc acc){
		// No acc, as createSimpleAcc gives for a zero or negative count, gives no result.
		if(null == acc){
			return null;
		}
		final MathUtil.MinMax minMax = calculate(startAt, count, acc);
		return createResult(acc, minMax);
	}
	@Nullable
	public static Result simpleCalculate(final GraphRenderingUtil.Context context, final Equation equation){
		final SimpleAcc acc = createSimpleAcc(context, equation);
		// Covers the whole range, from index 0 through totalStepCount - 1, on the calling thread.
		return simpleCalculate(0, context.totalStepCount, acc);
	}

	@NonNull

	public static WrappedRequestState<MathUtil.MinMax> calculateParallel(
			BackgroundExecutionService backgroundExecutionService,
			final int totalCount,
			final int parallelThreshold,
			final Acc acc){
		// Bad input comes back as an error state rather than an exception, so callers handle it
		// through the returned WrappedRequestState.
		if(totalCount < 1){
			return WrappedRequestState.wrappedError("totalCount is less than 1");
		}
		if(null == acc){
			return WrappedRequestState.wrappedError("acc is null");
		}
		return backgroundExecutionService.parallel(
				totalCount,
				parallelThreshold,
				new BackgroundExecutionService.TaskFactory<MathUtil.MinMax>() {
					@Override
					public Supplier<MathUtil.MinMax> create(
							final int startOffset,
							final int count) {
						return new Supplier<MathUtil.MinMax>() {
							@Override
							public MathUtil.MinMax get() {
								// Each task evaluates only its own offset and count, but all tasks
								// write into the same acc arrays.
								return calculate(startOffset, count, acc);
							}
						};
					}
				},
				GraphUtil.MIN_MAX_MERGER);
	}

	@NonNull
	public static WrappedRequestState<Result> calculateParallel(
			BackgroundExecutionService backgroundExecutionService,
			final GraphRenderingUtil.Context renderingContext,
			final int parallelThreshold,
			final Equation equation) {
		if(null == renderingContext){
			return WrappedRequestState.wrappedError("renderingContext is null");
		}
		final SimpleAcc simpleAcc = GraphUtil.createSimpleAcc(renderingContext, equation);
		if(null == simpleAcc){
			return WrappedRequestState.wrappedError("acc is null");
		}
		return calculateParallel(
				backgroundExecutionService,
				renderingContext.totalStepCount,
				parallelThreshold,
				simpleAcc)
				.thenApply(new Function<MathUtil.MinMax, Result>() {
					@Override
					public Result apply(MathUtil.MinMax minMax) {
						// The merged MinMax is paired with the arrays of the same simpleAcc that
						// the tasks filled.
						return createResult(simpleAcc, minMax);
					}
				});
	}

	public static Result createResult(SimpleAcc acc, MathUtil.MinMax minMax){
		// endPrice is read back from the last array slot rather than computed. Once that slot is
		// evaluated it equals startPrice + priceStep * (totalCount - 1); for example, 100, 0.5 and
		// 5 give 102. An empty array yields NaN.
		return new Result(
				acc.prices,
				acc.values,
				minMax.max,
				minMax.min,
				acc.startPrice,
				acc.prices.length > 0 ? acc.prices[acc.totalCount - 1] : Double.NaN,
				acc.priceStep,
				acc.totalCount,
				acc.equation);
	}

	public interface Acc {
		/**
		 * Evaluates the point at index i and returns its value; an implementation may record the
		 * point as a side effect, as SimpleAcc does.
		 */
		double updateAndEvalAtIndex(final int i);
	}

	public static class SimpleAcc implements Acc {
		protected final int totalCount;
		protected final double startPrice, priceStep;
		protected final double[] prices, values;
		protected final Equation equation;
		public SimpleAcc(
				final int totalCount,
				final double startPrice,
				final double priceStep,
				final double[] prices,
				final double[] values,
				final Equation equation
		) {
			this.totalCount = totalCount;
			this.startPrice = startPrice;
			this.priceStep = priceStep;
			this.prices = prices;
			this.values = values;
			this.equation = equation;
		}

		public double updateAndEvalAtIndex(final int i){
			// The price is derived from the index instead of being accumulated, so a chunk can
			// start at any index; for example, startPrice 50, priceStep 2 and i 3 give 56.
			final double price = startPrice + (priceStep * i);
			final double value = equation.apply(price);
			prices[i] = price;
			values[i] = value;
			return value;
		}
	}

	@FunctionalInterface
	@JsFunction
	public interface ResultMappingFunction<T> {
		T apply(final double price, final double value, final int index);
	}

	public static class Result {
		@JsProperty
		public final double[] prices, values;
		public final double
				maxValue, minValue, startPrice, endPrice, priceStep;

		public final int count;
		public final Equation equation;
		public Result(
				final double[] prices,
				final double[] values,
				final double maxValue,
				final double minValue,
				final double startPrice,
				final double endPrice,
				final double priceStep,
				final int count,
				final Equation equation) {
			this.prices = prices;
			this.values = values;
			this.maxValue = maxValue;
			this.minValue = minValue;
			this.startPrice = startPrice;
			this.endPrice = endPrice;
			this.priceStep = priceStep;
			this.count = count;
			this.equation = equation;
		}

		/**
		 * Calls the function once per point in index order and collects count results.
		 */
		public <T> List<T> map(final ResultMappingFunction<T> mappingFunction){
			final List<T> list = new ArrayList<>(count);
			for(int i = 0; i < count; i++){
				list.add(mappingFunction.apply(prices[i], values[i], i));
			}
			return list;
		}
	}

}
