/*
 * Checks that ReferenceSystemUtil returns transforms for EPSG codes 4513 to 4533 and null just
 * outside that range. It also checks that the zone 38 transform places 114 E, 40 N at its false
 * easting and at the meridian arc northing.
 */
package org.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;
import org.locationtech.proj4j.ProjCoordinate;

class ReferenceSystemUtilTest {
    @Test
    void transformsExistForZones25To45Only() {
        assertNotNull(ReferenceSystemUtil.getCoordinateTransformBySrid(4513));
        assertNotNull(ReferenceSystemUtil.getCoordinateTransformBySrid(4533));
        // 4512 and 4534 sit just below and above the supported range, so an off-by-one at either
        // end fails an assertion.
        assertNull(ReferenceSystemUtil.getCoordinateTransformBySrid(4512));
        assertNull(ReferenceSystemUtil.getCoordinateTransformBySrid(4534));
    }

    @Test
    void zone38MapsCentralMeridianToMeridianArc() {
        // EPSG:4526: central meridian 114 E, false easting 38500000 m, scale 1; the GRS80
        // meridian arc from the equator to 40 N is 4429529.03 m.
        ProjCoordinate out = new ProjCoordinate();
        // Input is longitude then latitude (x, y) in degrees.
        ReferenceSystemUtil.getCoordinateTransformBySrid(4526).transform(new ProjCoordinate(114, 40), out);
        assertEquals(38500000, out.x, 0.01);
        assertEquals(4429529.03, out.y, 0.01);
    }
}
