package com.dough.util;

import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.inject.Inject;

/**
 * Runs work split into chunks on the common pool and folds the partial results.
 */
public class BackgroundExecutionService {
  /**
   * Folds two partial results into one.
   */
  public interface Merger<T> {
    T merge(T first, T second);
  }

  /**
   * Makes the task for one chunk of the work.
   */
  public interface TaskFactory<T> {
    Supplier<T> create(int startOffset, int count);
  }

  @Inject
  public BackgroundExecutionService() {
  }

  /**
   * Splits [0, totalCount) into chunks of parallelThreshold items (one chunk when the total is not
   * above it), runs them in parallel and merges the results in chunk order. The state is loaded
   * with the merged result, or failed with the error of a chunk.
   */
  public <T> WrappedRequestState<T> parallel(int totalCount, int parallelThreshold, TaskFactory<T> factory, Merger<T> merger) {
    WrappedRequestState<T> state = new WrappedRequestState<>();
    int chunkSize = Math.max(1, totalCount <= parallelThreshold ? totalCount : parallelThreshold);
    int chunkCount = (totalCount + chunkSize - 1) / chunkSize;
    try {
      List<T> parts = IntStream.range(0, chunkCount)
          .parallel()
          .mapToObj(chunk -> {
            int start = chunk * chunkSize;
            return factory.create(start, Math.min(chunkSize, totalCount - start)).get();
          })
          .collect(Collectors.toList());
      T result = parts.isEmpty() ? null : parts.get(0);
      for (int i = 1; i < parts.size(); i++) {
        result = merger.merge(result, parts.get(i));
      }
      state.setLoaded(result);
    } catch (RuntimeException e) {
      state.setError(e.getMessage());
    }
    return state;
  }
}
