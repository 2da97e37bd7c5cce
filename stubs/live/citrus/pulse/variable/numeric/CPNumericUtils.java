// Stand-in for a framework that no registry serves, written from the calls this project makes.
package live.citrus.pulse.variable.numeric;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class CPNumericUtils {
    /**
     * The ratio num/den rounded half-up to scale places; 0 for a null or zero divisor.
     */
    public static BigDecimal percent(Integer num, Integer den, int scale) {
        if (num == null || den == null || den == 0) {
            return BigDecimal.ZERO;
        }
        return BigDecimal.valueOf(num).divide(BigDecimal.valueOf(den), scale, RoundingMode.HALF_UP);
    }

    /**
     * The same ratio times 100.
     */
    public static BigDecimal percentX100(Integer num, Integer den, int scale) {
        if (num == null || den == null || den == 0) {
            return BigDecimal.ZERO;
        }
        return BigDecimal.valueOf(num * 100L).divide(BigDecimal.valueOf(den), scale, RoundingMode.HALF_UP);
    }

    public static Integer plus(Integer a, Integer b) {
        return (a == null ? 0 : a) + (b == null ? 0 : b);
    }

    public static Integer minus(Integer a, Integer b) {
        return (a == null ? 0 : a) - (b == null ? 0 : b);
    }

    public static String format(Number value) {
        return new DecimalFormat("#,##0").format(value == null ? 0 : value);
    }

    public static String format(String pattern, double value) {
        return new DecimalFormat(pattern).format(value);
    }
}
