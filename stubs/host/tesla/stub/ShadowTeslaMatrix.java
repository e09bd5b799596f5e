/*
 * Stand-in for the native matrix solver (libteslamatrix): solves matrix * p = t by Gaussian
 * elimination with partial pivoting, on copies of matrix and t. It keeps no storage between
 * calls, so reset and release have nothing to clear or free.
 */
package tesla.stub;

import org.jalratec.droidtesla.engine.TeslaMatrix;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TeslaMatrix.class)
public class ShadowTeslaMatrix {

	@Implementation
	protected void release() {
	}

	@Implementation
	protected void reset(int i, double d) {
	}

	/**
	 * False, with p untouched, for a singular matrix: one whose pivot is negligible against its
	 * largest entry.
	 */
	@Implementation
	protected boolean solve(double[][] matrix, double[] t, double[] p) {
		int n = t.length;
		double[][] a = new double[n][];
		double[] b = t.clone();
		double scale = 0;
		for (int i = 0; i < n; i++) {
			a[i] = matrix[i].clone();
			for (double v : a[i])
				scale = Math.max(scale, Math.abs(v));
		}
		for (int k = 0; k < n; k++) {
			int m = k;
			for (int i = k + 1; i < n; i++)
				if (Math.abs(a[i][k]) > Math.abs(a[m][k]))
					m = i;
			if (Math.abs(a[m][k]) <= n * Math.ulp(scale))
				return false;
			double[] row = a[k];
			a[k] = a[m];
			a[m] = row;
			double s = b[k];
			b[k] = b[m];
			b[m] = s;
			for (int i = k + 1; i < n; i++) {
				double f = a[i][k] / a[k][k];
				for (int j = k; j < n; j++)
					a[i][j] -= f * a[k][j];
				b[i] -= f * b[k];
			}
		}
		for (int i = n - 1; i >= 0; i--) {
			double s = b[i];
			for (int j = i + 1; j < n; j++)
				s -= a[i][j] * b[j];
			b[i] = s / a[i][i];
		}
		System.arraycopy(b, 0, p, 0, n);
		return true;
	}
}
