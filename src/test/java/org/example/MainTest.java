/*
 * Tests Main's four measures (projected area and perimeter, ellipsoidal area and perimeter)
 * against reference values for a small square, a square with a hole, and a two-part multipolygon.
 * One test captures main's standard output and parses twenty labelled lines into five blocks of
 * four. It then checks that each projected value lies within 0.1% of its ellipsoidal partner.
 * Other tests check that points and lines give zero, that malformed WKT throws ParseException, and
 * that projected calls equal ellipsoidal ones for a polygon at 10 E.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.locationtech.jts.io.ParseException;

/**
 * Expected values are GeographicLib's exact geodesic area and perimeter on the WGS84 ellipsoid
 * (CGCS2000's GRS80 differs from it by well under a millimetre here).
 */
class MainTest {
    // 0.01 x 0.01 degree square at 40 N on the central meridian of zone 38 (114 E).
    static final String SQUARE = "POLYGON ((114 40, 114.01 40, 114.01 40.01, 114 40.01, 114 40))";
    static final double SQUARE_AREA = 948099.21;
    static final double SQUARE_LENGTH = 3928.447;
    // 0.003 x 0.003 degree hole from (114.003, 40.003): area 85329.54 m2, perimeter 1178.538 m.
    static final String WITH_HOLE = "POLYGON ((114 40, 114.01 40, 114.01 40.01, 114 40.01, 114 40), "
            + "(114.003 40.003, 114.006 40.003, 114.006 40.006, 114.003 40.006, 114.003 40.003))";
    /**
     * A hole removes its area but adds its ring length: 948099.21 - 85329.54 = 862769.67 m2, and
     * 3928.447 + 1178.538 = 5106.985 m.
     */
    static final double WITH_HOLE_AREA = SQUARE_AREA - 85329.54;
    static final double WITH_HOLE_LENGTH = SQUARE_LENGTH + 1178.538;

    @Test
    void mainPrintsFourMeasuresForFiveSamples() throws Exception {
        // System.out is swapped for a UTF-8 buffer and restored in finally, so a throwing main
        // still leaves later tests printing to the console; UTF-8 on both ends keeps the Chinese
        // labels intact.
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            Main.main(new String[0]);
        } finally {
            System.setOut(original);
        }
        String[] labels = {"投影面积：", "投影周长：", "椭球面积：", "椭球周长："};
        List<Double> values = new ArrayList<>();
        // \R splits on any line break, and blank lines are skipped so they do not shift the label
        // cycle.
        for (String line : out.toString(StandardCharsets.UTF_8).split("\\R")) {
            if (!line.isEmpty()) {
                // The expected label cycles with the count of values parsed so far, so the fifth
                // value must again start with the first label.
                String label = labels[values.size() % 4];
                assertTrue(line.startsWith(label), line);
                values.add(Double.parseDouble(line.substring(label.length())));
            }
        }
        assertEquals(20, values.size());
        // Each block holds projected area, projected perimeter, ellipsoidal area and ellipsoidal
        // perimeter, so indices k and k + 2 pair a projected value with its ellipsoidal match; the
        // tolerance is 0.1% of the ellipsoidal value.
        for (int block = 0; block < 20; block += 4) {
            for (int k = 0; k < 2; k++) {
                double projected = values.get(block + k);
                double ellipsoidal = values.get(block + k + 2);
                assertTrue(projected > 0 && ellipsoidal > 0);
                assertEquals(ellipsoidal, projected, ellipsoidal * 0.001);
            }
        }
    }

    @Test
    void projectedMeasuresAtCentralMeridianEqualTrueValues() throws ParseException {
        // Scale factor 1 on the central meridian; the neighbouring zone would be about 0.16% off.
        assertEquals(SQUARE_AREA, Main.calculateProjectionArea(SQUARE), SQUARE_AREA * 1e-5);
        // Length tolerance is absolute: 0.01 m against 3928.447 m.
        assertEquals(SQUARE_LENGTH, Main.calculateProjectionLength(SQUARE), 0.01);
    }

    @Test
    void ellipsoidalMeasuresMatchTrueValues() throws ParseException {
        // Geodesic area is allowed 2e-4 relative error (about 190 m2), looser than the projected
        // 1e-5, while length must match within a millimetre.
        assertEquals(SQUARE_AREA, Main.calculateGeodesicArea(SQUARE), SQUARE_AREA * 2e-4);
        assertEquals(SQUARE_LENGTH, Main.calculateGeodesicLength(SQUARE), 0.001);
    }

    @Test
    void holesAreSubtractedFromAreaAndAddedToPerimeter() throws ParseException {
        assertEquals(WITH_HOLE_AREA, Main.calculateProjectionArea(WITH_HOLE), WITH_HOLE_AREA * 1e-5);
        assertEquals(WITH_HOLE_LENGTH, Main.calculateProjectionLength(WITH_HOLE), 0.01);
        assertEquals(WITH_HOLE_AREA, Main.calculateGeodesicArea(WITH_HOLE), WITH_HOLE_AREA * 2e-4);
        assertEquals(WITH_HOLE_LENGTH, Main.calculateGeodesicLength(WITH_HOLE), 0.001);
    }

    @Test
    void multiPolygonPartsAreMeasuredInTheirOwnZonesAndSummed() throws ParseException {
        // The second part lies on the central meridian of zone 40 (120 E); measured in zone 38 it
        // would be about 0.6% too large.
        String wkt = "MULTIPOLYGON (((114 40, 114.01 40, 114.01 40.01, 114 40.01, 114 40)), "
                + "((120 40, 120.01 40, 120.01 40.01, 120 40.01, 120 40)))";
        // Tolerances double with two parts: 2e-5 of one square's area is 1e-5 of the total.
        assertEquals(2 * SQUARE_AREA, Main.calculateProjectionArea(wkt), SQUARE_AREA * 2e-5);
        assertEquals(2 * SQUARE_LENGTH, Main.calculateProjectionLength(wkt), 0.02);
        assertEquals(2 * SQUARE_AREA, Main.calculateGeodesicArea(wkt), SQUARE_AREA * 4e-4);
        assertEquals(2 * SQUARE_LENGTH, Main.calculateGeodesicLength(wkt), 0.002);
    }

    @Test
    void outsideTheZonesProjectedCallsFallBackToEllipsoidal() throws ParseException {
        String wkt = "POLYGON ((10 40, 10.01 40, 10.01 40.01, 10 40.01, 10 40))";
        // Exact equality with no tolerance: the projected methods must return the identical double
        // that the ellipsoidal ones give here.
        assertEquals(Main.calculateGeodesicArea(wkt), Main.calculateProjectionArea(wkt));
        assertEquals(Main.calculateGeodesicLength(wkt), Main.calculateProjectionLength(wkt));
        // A 0.01 degree square at 40 N has the same perimeter at any longitude on the ellipsoid,
        // so the value at 114 E serves.
        assertEquals(SQUARE_LENGTH, Main.calculateProjectionLength(wkt), 0.001);
    }

    @Test
    void otherGeometriesGiveZeroAndMalformedWktThrows() throws ParseException {
        for (String wkt : new String[] {"POINT (114 40)", "LINESTRING (114 40, 114.01 40)"}) {
            assertEquals(0, Main.calculateProjectionArea(wkt));
            assertEquals(0, Main.calculateProjectionLength(wkt));
            assertEquals(0, Main.calculateGeodesicArea(wkt));
            assertEquals(0, Main.calculateGeodesicLength(wkt));
        }
        // Truncated and non-WKT input must propagate ParseException rather than return zero.
        assertThrows(ParseException.class, () -> Main.calculateProjectionArea("POLYGON ((114 40, 114.01"));
        assertThrows(ParseException.class, () -> Main.calculateGeodesicLength("NOT WKT"));
    }
}
