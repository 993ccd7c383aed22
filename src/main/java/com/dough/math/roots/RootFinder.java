package com.dough.math.roots;

import com.dough.math.util.Equation;

/**
 * Finds where an equation crosses zero between two points at which it has opposite signs, using
 * Brent's method (bisection combined with secant and inverse quadratic steps).
 */
public final class RootFinder {
  public static final RootFinder DEFAULT = new RootFinder(100);

  private static final double EPSILON = Math.ulp(1.0);

  private final int maxIterations;

  private RootFinder(int maxIterations) {
    this.maxIterations = maxIterations;
  }

  /**
   * A root of the equation between lo and hi, within the tolerance. An end where the equation is
   * exactly zero is returned as is. If the equation has the same sign at both ends, or is NaN at
   * either, the result is NaN.
   */
  public double findRoot(Equation equation, double lo, double hi, double tolerance) {
    double a = lo;
    double b = hi;
    double fa = equation.apply(a);
    double fb = equation.apply(b);
    if (fa == 0) {
      return a;
    }
    if (fb == 0) {
      return b;
    }
    if (Double.isNaN(fa) || Double.isNaN(fb) || (fa > 0) == (fb > 0)) {
      return Double.NaN;
    }
    double c = b;
    double fc = fb;
    double d = b - a;
    double e = d;
    for (int i = 0; i < maxIterations; i++) {
      if ((fb > 0) == (fc > 0)) {
        // Keep the root between b and c.
        c = a;
        fc = fa;
        d = b - a;
        e = d;
      }
      if (Math.abs(fc) < Math.abs(fb)) {
        // Make b the best guess so far.
        a = b;
        b = c;
        c = a;
        fa = fb;
        fb = fc;
        fc = fa;
      }
      double tol = 2 * EPSILON * Math.abs(b) + 0.5 * tolerance;
      double half = 0.5 * (c - b);
      if (Math.abs(half) <= tol || fb == 0) {
        return b;
      }
      if (Math.abs(e) >= tol && Math.abs(fa) > Math.abs(fb)) {
        // Try interpolation: secant when only two points are known, inverse quadratic otherwise.
        double s = fb / fa;
        double p;
        double q;
        if (a == c) {
          p = 2 * half * s;
          q = 1 - s;
        } else {
          double qa = fa / fc;
          double r = fb / fc;
          p = s * (2 * half * qa * (qa - r) - (b - a) * (r - 1));
          q = (qa - 1) * (r - 1) * (s - 1);
        }
        if (p > 0) {
          q = -q;
        }
        p = Math.abs(p);
        if (2 * p < Math.min(3 * half * q - Math.abs(tol * q), Math.abs(e * q))) {
          e = d;
          d = p / q;
        } else {
          // Interpolation would step too far; bisect instead.
          d = half;
          e = d;
        }
      } else {
        d = half;
        e = d;
      }
      a = b;
      fa = fb;
      b += Math.abs(d) > tol ? d : Math.copySign(tol, half);
      fb = equation.apply(b);
    }
    return b;
  }
}
