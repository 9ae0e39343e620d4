package com.ralmelor.bc.utils;

import com.ralmelor.bc.core.BCKid;
import com.ralmelor.bc.core.BCStatus;

import java.util.Date;

/**
 * Growth percentiles of weight (1700), height (1800) and head size (1900) from birth to five
 * years, after the WHO Child Growth Standards (2006): their L, M, S parameters at selected ages,
 * linearly interpolated in between (the LMS method). Weights are in kilograms here; the entries
 * store ounces (28.4 g each). Heights and head sizes are in centimetres. The age counts from
 * BCKid.dateForGrowthPercentile().
 */
public class GrowthPercentiles {

    private static final double DAYS_PER_MONTH = 30.4375;
    private static final double GRAMS_PER_OZ = 28.4;

    private static final double[] AGES = {0, 1, 2, 3, 4, 6, 9, 12, 18, 24, 36, 48, 60};

    // {L, M, S} at each of AGES
    private static final double[][] WEIGHT_BOYS = {
            {0.3487, 3.3464, 0.14602}, {0.2297, 4.4709, 0.13395}, {0.1970, 5.5675, 0.12385},
            {0.1738, 6.3762, 0.11727}, {0.1553, 7.0023, 0.11316}, {0.1257, 7.9340, 0.10958},
            {0.0917, 8.9014, 0.10881}, {0.0644, 9.6479, 0.10925}, {0.0197, 10.8979, 0.11012},
            {-0.0137, 12.1515, 0.11426}, {-0.0584, 14.3429, 0.12042}, {-0.0998, 16.3489, 0.12602},
            {-0.1419, 18.3366, 0.13165}};
    private static final double[][] WEIGHT_GIRLS = {
            {0.3809, 3.2322, 0.14171}, {0.1714, 4.1873, 0.13724}, {0.0962, 5.1282, 0.13000},
            {0.0402, 5.8458, 0.12619}, {-0.0050, 6.4237, 0.12402}, {-0.0756, 7.2970, 0.12204},
            {-0.1467, 8.2254, 0.12000}, {-0.2024, 8.9481, 0.12268}, {-0.2510, 10.2315, 0.12460},
            {-0.2941, 11.4775, 0.12853}, {-0.3384, 13.8503, 0.13724}, {-0.3727, 16.0697, 0.14432},
            {-0.4043, 18.2193, 0.14986}};
    private static final double[][] HEIGHT_BOYS = {
            {1, 49.8842, 0.03795}, {1, 54.7244, 0.03557}, {1, 58.4249, 0.03424},
            {1, 61.4292, 0.03328}, {1, 63.8860, 0.03257}, {1, 67.6236, 0.03165},
            {1, 72.0023, 0.03160}, {1, 75.7488, 0.03137}, {1, 82.2587, 0.03236},
            {1, 87.8161, 0.03479}, {1, 96.0835, 0.03740}, {1, 103.3273, 0.03958},
            {1, 110.2647, 0.04105}};
    private static final double[][] HEIGHT_GIRLS = {
            {1, 49.1477, 0.03790}, {1, 53.6872, 0.03640}, {1, 57.0673, 0.03568},
            {1, 59.8029, 0.03520}, {1, 62.0899, 0.03486}, {1, 65.7311, 0.03448},
            {1, 70.1435, 0.03459}, {1, 74.0150, 0.03504}, {1, 80.7079, 0.03628},
            {1, 86.4153, 0.03751}, {1, 95.0515, 0.03980}, {1, 102.7312, 0.04179},
            {1, 109.4233, 0.04306}};
    private static final double[][] HEAD_BOYS = {
            {1, 34.4618, 0.03686}, {1, 37.2759, 0.03133}, {1, 39.1285, 0.02997},
            {1, 40.5135, 0.02918}, {1, 41.6317, 0.02868}, {1, 43.3306, 0.02789},
            {1, 44.9998, 0.02742}, {1, 46.0661, 0.02716}, {1, 47.3657, 0.02710},
            {1, 48.2515, 0.02718}, {1, 49.4686, 0.02743}, {1, 50.2228, 0.02772},
            {1, 50.7525, 0.02799}};
    private static final double[][] HEAD_GIRLS = {
            {1, 33.8787, 0.03496}, {1, 36.5463, 0.03210}, {1, 38.2521, 0.03168},
            {1, 39.5328, 0.03140}, {1, 40.5817, 0.03119}, {1, 42.1995, 0.03086},
            {1, 43.7568, 0.03050}, {1, 44.8965, 0.03030}, {1, 46.2010, 0.03021},
            {1, 47.2160, 0.03020}, {1, 48.4600, 0.03035}, {1, 49.3200, 0.03055},
            {1, 49.9100, 0.03073}};

    /**
     * The kid's weight in kilograms at the given percentile (0.5 the median) on that date, or a
     * negative value when it can't be told.
     */
    public static double getWeight(Date date, BCKid kid, double percentile) {
        return getValue(BCStatus.SCSTATUS_WEIGHT, date, kid, percentile);
    }

    /**
     * The measure (kg or cm) at the given percentile (0 to 1) for the kid's age on that date, or
     * -1 when there is no table, birth date or value for that age.
     */
    public static double getValue(int category, Date date, BCKid kid, double percentile) {
        double[] lms = getLMS(category, date, kid);
        if (lms == null || percentile <= 0 || percentile >= 1)
            return -1;
        double z = inverseNormal(percentile);
        double l = lms[0], m = lms[1], s = lms[2];
        if (Math.abs(l) < 1e-9)
            return m * Math.exp(s * z);
        double base = 1 + l * s * z;
        return base <= 0 ? -1 : m * Math.pow(base, 1 / l);
    }

    /**
     * The percentile (1 to 99) of an entry's value (ounces for a weight, centimetres otherwise)
     * at the kid's age on that date, or 0 when it can't be told.
     */
    public static int getPercentileForCategory(int category, Date date, BCKid kid, double value) {
        double[] lms = getLMS(category, date, kid);
        if (lms == null || value <= 0)
            return 0;
        double x = category == BCStatus.SCSTATUS_WEIGHT ? value * GRAMS_PER_OZ / 1000.0 : value;
        double l = lms[0], m = lms[1], s = lms[2];
        double z = Math.abs(l) < 1e-9 ? Math.log(x / m) / s : (Math.pow(x / m, l) - 1) / (l * s);
        int percentile = (int) Math.round(normal(z) * 100);
        return Math.max(1, Math.min(99, percentile));
    }

    private static double[] getLMS(int category, Date date, BCKid kid) {
        if (kid == null || date == null)
            return null;
        Date birth = kid.dateForGrowthPercentile();
        if (birth == null)
            return null;
        double months = (date.getTime() - birth.getTime()) / (24.0 * 3600 * 1000) / DAYS_PER_MONTH;
        if (months < 0 || months > AGES[AGES.length - 1])
            return null;

        boolean girl = kid.gender == BCKid.GENDER_GIRL;
        double[][] table;
        switch (category) {
            case BCStatus.SCSTATUS_WEIGHT:
                table = girl ? WEIGHT_GIRLS : WEIGHT_BOYS;
                break;
            case BCStatus.SCSTATUS_HEIGHT:
                table = girl ? HEIGHT_GIRLS : HEIGHT_BOYS;
                break;
            case BCStatus.SCSTATUS_HEADSIZE:
                table = girl ? HEAD_GIRLS : HEAD_BOYS;
                break;
            default:
                return null;
        }

        int i = 0;
        while (i < AGES.length - 2 && months > AGES[i + 1])
            i++;
        double f = (months - AGES[i]) / (AGES[i + 1] - AGES[i]);
        double[] lms = new double[3];
        for (int k = 0; k < 3; k++)
            lms[k] = table[i][k] + f * (table[i + 1][k] - table[i][k]);
        return lms;
    }

    /**
     * Standard normal distribution function (Abramowitz and Stegun 26.2.17).
     */
    private static double normal(double z) {
        double t = 1 / (1 + 0.2316419 * Math.abs(z));
        double d = Math.exp(-z * z / 2) / Math.sqrt(2 * Math.PI);
        double p = d * t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        return z >= 0 ? 1 - p : p;
    }

    private static double inverseNormal(double p) {
        double lo = -8, hi = 8;
        for (int k = 0; k < 60; k++) {
            double mid = (lo + hi) / 2;
            if (normal(mid) < p)
                lo = mid;
            else
                hi = mid;
        }
        return (lo + hi) / 2;
    }
}
