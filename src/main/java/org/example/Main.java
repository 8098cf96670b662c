/*
 * Measures polygon and multipolygon WKT in two ways and prints the results for five sample
 * parcels. The first way projects each polygon into a plane whose SRID is chosen from a 3-degree
 * band of its interior point's longitude, then uses JTS planar area and length. The second way
 * measures on an ellipsoid straight from longitude/latitude, using an iterative geodesic distance.
 * The string overloads parse the text and split multipolygons into polygons. The polygon overloads
 * subtract hole areas and add hole perimeters, and the ring helpers do the measuring. The
 * projected path falls back to the ellipsoidal one when no transform is returned, and no state is
 * shared between calls.
 */
package org.example;

import org.locationtech.jts.algorithm.Area;
import org.locationtech.jts.algorithm.Length;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateSequence;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.impl.CoordinateArraySequenceFactory;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.ProjCoordinate;

/**
 * Holds only static methods and one nested value type; the shown code never creates an instance of
 * it.
 */
public class Main {
    /**
     * Prints projected area, projected perimeter, ellipsoidal area and ellipsoidal perimeter for
     * each parcel, with a blank line after each one; a ParseException from malformed text
     * propagates out of main.
     */
    public static void main(String[] args) throws Exception {
        // Coordinates are longitude then latitude, and the measuring code depends on that order: x
        // picks the projection band and is passed to the distance routine as longitude. Each ring
        // ends on its first vertex, so it is closed.
        String wkt = "MULTIPOLYGON (((114.97353128800012 39.813780165000026, 114.97347389900006 39.81433918300007, " +
                "114.9734172100001 39.814644043000044, 114.973415724 39.814646733000075, 114.97347781500002 39.81464794100003, " +
                "114.97383194000008 39.81465457400003, 114.97412383700009 39.814660041000025, 114.97418355200011 39.81419480200003, " +
                "114.97413686900006 39.81387431200005, 114.9740108950001 39.81367595100005, 114.97369994400003 39.81331512100007, " +
                "114.9735065110001 39.81318619600006, 114.97353128800012 39.813780165000026)))";
        // Each of the four calls parses the same text again, so every parcel is read four times.
        System.out.println("投影面积：" + calculateProjectionArea(wkt));
        System.out.println("投影周长：" + calculateProjectionLength(wkt));
        System.out.println("椭球面积：" + calculateGeodesicArea(wkt));
        System.out.println("椭球周长：" + calculateGeodesicLength(wkt));
        System.out.println();

        // Near longitude 126.87 the projected figures use SRID floor((126.87 + 1.5) / 3) = 42,
        // then 42 - 25 + 4513 = 4530.
        wkt = "MULTIPOLYGON (((126.87378864200002 44.536579654000036, 126.87389976100008 44.53648917900006, " +
                "126.87393313700011 44.53644892700004, 126.87398883500009 44.53635831100007, 126.87402224200002 44.53630797500006, " +
                "126.87403354300011 44.53623741400003, 126.87403040900006 44.53619411600005, 126.87398913000004 44.53617602600008, " +
                "126.87390973900006 44.53607612500008, 126.87390895100009 44.53607513400004, 126.87373518100003 44.53587331500006, " +
                "126.87370377100001 44.535848325000075, 126.87365823500011 44.53581209600003, 126.8735677520001 44.53579050700006, " +
                "126.87349063800002 44.53578420900004, 126.87342347100002 44.535814549000065, 126.87332945700007 44.535850924000044, " +
                "126.87330448400007 44.53585455700005, 126.87319598200008 44.535870343000056, 126.87318518400002 44.53587191500003, " +
                "126.87306105300001 44.53588685400007, 126.87295364300007 44.535917092000034, 126.8728094270001 44.535919775000025, " +
                "126.87248752400001 44.53590369800003, 126.87213889700001 44.53585398900003, 126.87196792700001 44.53583219400008, " +
                "126.87187400700009 44.535838056000046, 126.8718369280001 44.535898985000074, 126.87185335700008 44.53600886900006, " +
                "126.87187321500005 44.53609435200008, 126.87192986900004 44.53621044100004, 126.87196652300008 44.53628681400005, " +
                "126.87196418200006 44.53630449700006, 126.87194592100002 44.53644237100008, 126.87193556800003 44.53653693000007, " +
                "126.87193769300006 44.53654377000004, 126.8719554920001 44.53660105600005, 126.87203923900006 44.53663178100004, " +
                "126.87213983000004 44.536638141000026, 126.87222708200011 44.53662005700005, 126.8722941640001 44.53661717700004, " +
                "126.87236791600003 44.53662651900004, 126.87242148100006 44.536657167000044, 126.87260208000009 44.53681934000008, " +
                "126.87266638900007 44.53690395000007, 126.87271658100008 44.536889650000035, 126.87276779100011 44.536875061000046, " +
                "126.87287460100003 44.536842395000065, 126.87290479500007 44.53683558000006, 126.87286895900002 44.53661266100005, " +
                "126.87304519000008 44.53658397300006, 126.87312619500005 44.537005753000074, 126.87315826300005 44.53702112500008, " +
                "126.87319236500002 44.53704539600005, 126.87320025600002 44.53705101200006, 126.87324688600006 44.53709367300007, " +
                "126.87327004400004 44.53716605500006, 126.87329325400003 44.53722142000004, 126.87332563300004 44.53733636800007, " +
                "126.87335345400004 44.53741301500003, 126.87337667700001 44.53746412600003, 126.87341396800002 44.537502509000035, " +
                "126.87342907900006 44.53750647900006, 126.87343815000008 44.53750886200004, 126.87347938100004 44.537519693000036, " +
                "126.87357760500004 44.537511435000056, 126.87358078000011 44.537509225000065, 126.87363852500005 44.53746904700006, " +
                "126.87366199700011 44.53743932700007, 126.8736807790001 44.537413849000075, 126.87370753800008 44.53737414700004, " +
                "126.87367554000002 44.537315514000056, 126.87366464200011 44.537254981000046, 126.87365389900003 44.53714402800006, " +
                "126.8736429700001 44.53709357900004, 126.87364317600009 44.53702643400004, 126.87364318700008 44.537022990000025, " +
                "126.87365504600007 44.536770915000034, 126.87366954000004 44.536749075000046, 126.87372186000005 44.53667024200007, " +
                "126.87375523500009 44.53662999100004, 126.87378864200002 44.536579654000036)))";
        System.out.println("投影面积：" + calculateProjectionArea(wkt));
        System.out.println("投影周长：" + calculateProjectionLength(wkt));
        System.out.println("椭球面积：" + calculateGeodesicArea(wkt));
        System.out.println("椭球周长：" + calculateGeodesicLength(wkt));
        System.out.println();

        // Near longitude 106.40 the band is floor(107.90 / 3) = 35, giving SRID 4523.
        wkt = "MULTIPOLYGON (((106.40127332200007 32.753520070000036, 106.40129662000004 32.75350868800007, " +
                "106.40134715900007 32.75348831600007, 106.40135174700004 32.75337281700007, 106.40132219900005 32.75329161900004, " +
                "106.40131493500007 32.75320369000008, 106.40122602400004 32.753108877000045, 106.40115184900009 32.75307495100003, " +
                "106.40108504900007 32.75306808800008, 106.40092924000004 32.753020512000035, 106.40084778800008 32.75290542100004, " +
                "106.40081827800009 32.75280393400004, 106.40078140700007 32.752668621000055, 106.40069232400003 32.75266848700005, " +
                "106.40064762200006 32.75275633700005, 106.40063251700008 32.752898334000065, 106.40053888300008 32.752976810000064, " +
                "106.40045114300005 32.75300330600004, 106.40039261300007 32.75304125900004, 106.40028819800006 32.75305251300006, " +
                "106.40022133000008 32.75308284500005, 106.40011692200005 32.75309029500005, 106.40005016500004 32.75305976100003, " +
                "106.40003782500008 32.75295703100005, 106.40005469400006 32.75286575900003, 106.40010110700007 32.75260334600006, " +
                "106.40010540000009 32.75253868300007, 106.40012636300008 32.752493066000056, 106.40017237200004 32.75245129000007, " +
                "106.40022250900006 32.75243615000005, 106.40032281000003 32.75239065300008, 106.40038969800008 32.752348908000045, " +
                "106.40043162300009 32.75225767300003, 106.40043173300006 32.752196808000065, 106.40039845200005 32.75212828400004, " +
                "106.40036510800007 32.75209399700003, 106.40029410700004 32.75210149800006, 106.40024392200007 32.752143267000065, " +
                "106.40008507600004 32.752234325000074, 106.39998893700005 32.752287437000064, 106.39990955600007 32.752310141000066, " +
                "106.39982604100004 32.752310015000035, 106.39978031600003 32.752284616000054, 106.39975669200004 32.75233282100004, " +
                "106.39972703800004 32.75246141800005, 106.39972692000003 32.75252573900008, 106.39972684200006 32.752568619000044, " +
                "106.39971492800004 32.752649002000055, 106.39968974800007 32.75272692600004, 106.39967523600006 32.75277183600008, " +
                "106.39975045800009 32.75286873700003, 106.39981186400007 32.75299434100003, 106.39981172500006 32.753070308000076, " +
                "106.39983485600004 32.75328111600004, 106.39984894800006 32.753578901000026, 106.39985362300007 32.753690015000075, " +
                "106.39984858300005 32.753778891000024, 106.39982405200004 32.75385440600007, 106.39978980500007 32.75390768500006, " +
                "106.39976634200008 32.75393286100007, 106.39978074000004 32.75394602200004, 106.39985365100006 32.75396658000005, " +
                "106.39990973800008 32.753982001000054, 106.39998266800006 32.75399233500008, 106.40007805200008 32.75399759100003, " +
                "106.40016220500007 32.754007942000044, 106.40023511500004 32.75402850000006, 106.40027999800009 32.75403368100007, " +
                "106.40031927800004 32.75403374000007, 106.40035297500003 32.75401845500005, 106.40037549400006 32.75397759300006, " +
                "106.40038120800006 32.75392137100005, 106.40039254300007 32.75386004600006, 106.40042072100005 32.75379363300004, " +
                "106.40046569600008 32.753747694000026, 106.40052185600007 32.75372221900005, 106.40060610200004 32.753681451000034, " +
                "106.40071283000009 32.753620270000056, 106.40075221200004 32.75356409800003, 106.40078039000008 32.75349768500007, " +
                "106.40078609400007 32.753446574000066, 106.40080304000008 32.75338525700005, 106.40081993000007 32.75335461100008, " +
                "106.40085364500004 32.753329103000056, 106.40093219500005 32.753334333000055, 106.40097706700004 32.75334462500007, " +
                "106.40101630100008 32.75337024300006, 106.40104427400007 32.753416292000054, 106.40106662700003 32.75346744500007, " +
                "106.40108338700009 32.75350836600006, 106.40112819500007 32.75355444100006, 106.40116745500006 32.75356472400006, " +
                "106.40122360700008 32.753544360000035, 106.40127332200007 32.753520070000036)))";
        System.out.println("投影面积：" + calculateProjectionArea(wkt));
        System.out.println("投影周长：" + calculateProjectionLength(wkt));
        System.out.println("椭球面积：" + calculateGeodesicArea(wkt));
        System.out.println("椭球周长：" + calculateGeodesicLength(wkt));
        System.out.println();

        // Near longitude 101.67 the band is floor(103.17 / 3) = 34, giving SRID 4522.
        wkt = "MULTIPOLYGON (((101.67235142400006 25.959929527000043, 101.67229676300008 25.959988702000032, 101.67230712600008 25.960097623000024, " +
                "101.67242569200005 25.960325742000066, 101.67242545900007 25.960375231000057, 101.67244693100008 25.96043470500007, " +
                "101.67254444500009 25.960514270000033, 101.67270730700005 25.960574293000036, 101.67284809300008 25.96070351800006, " +
                "101.67290186800005 25.96083240400003, 101.67301016500005 25.960931807000065, 101.67310795700007 25.960951984000076, " +
                "101.67322124500004 25.96096937300007, 101.67320225700007 25.960882011000024, 101.67318718800004 25.960741677000044, " +
                "101.67319453100004 25.960518411000066, 101.67311997800005 25.960317728000064, 101.67303235900005 25.960220053000057, " +
                "101.67279982500008 25.960167617000025, 101.67262377800006 25.96014402900005, 101.67247332700003 25.960028931000068, " +
                "101.67240064000003 25.959892509000042, 101.67235142400006 25.959929527000043)))";
        System.out.println("投影面积：" + calculateProjectionArea(wkt));
        System.out.println("投影周长：" + calculateProjectionLength(wkt));
        System.out.println("椭球面积：" + calculateGeodesicArea(wkt));
        System.out.println("椭球周长：" + calculateGeodesicLength(wkt));
        System.out.println();

        // Longitude 101.49 gives floor(102.99 / 3) = 34 as well, so this parcel is projected with
        // the same SRID 4522 as the one before it.
        wkt = "MULTIPOLYGON (((101.49301043600008 25.37137173700006, 101.49333430300004 25.371517021000045, " +
                "101.49367464000005 25.371700273000044, 101.49386564700006 25.371784398000045, " +
                "101.49409025400007 25.371800419000067, 101.49428167100007 25.371801151000057, " +
                "101.49430297000004 25.371589636000067, 101.49430282300006 25.371584657000028, " +
                "101.49429417300007 25.371293343000048, 101.49409148900008 25.371172211000044, " +
                "101.49387787500007 25.371217685000033, 101.49371524100007 25.37122632100005, " +
                "101.49350184000008 25.37122550400005, 101.49335991400005 25.371150896000074, " +
                "101.49307542300005 25.371140548000028, 101.49293092500005 25.371254760000056, " +
                "101.49291223300008 25.371269536000057, 101.49286955700006 25.371355865000055, " +
                "101.49301043600008 25.37137173700006)))";
        System.out.println("投影面积：" + calculateProjectionArea(wkt));
        System.out.println("投影周长：" + calculateProjectionLength(wkt));
        System.out.println("椭球面积：" + calculateGeodesicArea(wkt));
        System.out.println("椭球周长：" + calculateGeodesicLength(wkt));
        System.out.println();

    }

    /**
     * 计算多面的投影面积
     */
    public static double calculateProjectionArea(String wkt) throws ParseException {
        // A new reader is made on every call, so no parser state carries over; malformed text
        // raises the declared ParseException.
        Geometry sourceGeometry = new WKTReader().read(wkt);
        // Only Polygon and MultiPolygon are measured; any other geometry type returns 0 instead of
        // throwing.
        if (sourceGeometry instanceof Polygon) {
            Polygon polygon = (Polygon) sourceGeometry;
            return calculateProjectionArea(polygon);
        } else if (sourceGeometry instanceof MultiPolygon) {
            MultiPolygon polygon = (MultiPolygon) sourceGeometry;
            double sumArea = 0;
            // Each member of a MultiPolygon is a Polygon, so the cast holds. Each member picks its
            // own projection band in the polygon overload, so parts in different bands are
            // measured in different planes before they are summed.
            for (int i = 0; i < polygon.getNumGeometries(); i++) {
                sumArea += calculateProjectionArea((Polygon) polygon.getGeometryN(i));
            }
            return sumArea;
        } else {
            return 0;
        }
    }

    /**
     * 计算多面的投影周长
     */
    public static double calculateProjectionLength(String wkt) throws ParseException {
        // Same dispatch as the area method, but the parts' perimeters are summed; a non-polygonal
        // geometry returns 0.
        Geometry sourceGeometry = new WKTReader().read(wkt);
        if (sourceGeometry instanceof Polygon) {
            Polygon polygon = (Polygon) sourceGeometry;
            return calculateProjectionLength(polygon);
        } else if (sourceGeometry instanceof MultiPolygon) {
            MultiPolygon polygon = (MultiPolygon) sourceGeometry;
            double sumLength = 0;
            for (int i = 0; i < polygon.getNumGeometries(); i++) {
                sumLength += calculateProjectionLength((Polygon) polygon.getGeometryN(i));
            }
            return sumLength;
        } else {
            return 0;
        }
    }

    /**
     * 计算多面的椭球面积
     */
    public static double calculateGeodesicArea(String wkt) throws ParseException {
        // Uses no projection at all; each polygon is measured from its longitude/latitude vertices
        // with ellipsoidal distances.
        Geometry sourceGeometry = new WKTReader().read(wkt);
        if (sourceGeometry instanceof Polygon) {
            Polygon polygon = (Polygon) sourceGeometry;
            return calculateGeodesicArea(polygon);
        } else if (sourceGeometry instanceof MultiPolygon) {
            MultiPolygon polygon = (MultiPolygon) sourceGeometry;
            double sumArea = 0;
            for (int i = 0; i < polygon.getNumGeometries(); i++) {
                sumArea += calculateGeodesicArea((Polygon) polygon.getGeometryN(i));
            }
            return sumArea;
        } else {
            return 0;
        }
    }

    /**
     * 计算多面的椭球周长
     */
    public static double calculateGeodesicLength(String wkt) throws ParseException {
        // Sums the ellipsoidal perimeters of all parts, including their hole boundaries; a
        // non-polygonal geometry returns 0.
        Geometry sourceGeometry = new WKTReader().read(wkt);
        if (sourceGeometry instanceof Polygon) {
            Polygon polygon = (Polygon) sourceGeometry;
            return calculateGeodesicLength(polygon);
        } else if (sourceGeometry instanceof MultiPolygon) {
            MultiPolygon polygon = (MultiPolygon) sourceGeometry;
            double sumLength = 0;
            for (int i = 0; i < polygon.getNumGeometries(); i++) {
                sumLength += calculateGeodesicLength((Polygon) polygon.getGeometryN(i));
            }
            return sumLength;
        } else {
            return 0;
        }
    }

    /**
     * 计算单面的投影面积
     */
    public static double calculateProjectionArea(Polygon poly) {
        // A JTS interior point lies inside the polygon, so the longitude used to pick the band
        // belongs to the shape even when it is concave.
        double centerLongitude = poly.getInteriorPoint().getX();
        // Longitudes fall into bands 3 degrees wide. For 114.97: (114.97 + 1.5) / 3 = 38.82, floor
        // 38, 38 - 25 + 4513 = 4526. The band changes at 115.5: 115.49 still gives 4526, while
        // 115.5 gives 4527.
        int srid = (int) Math.floor((centerLongitude + 1.5 ) / 3.0) - 25 + 4513;
        // A null result sends the else branch to the ellipsoidal area, so the returned value is
        // then not in plane units.
        CoordinateTransform toGaussKruger = ReferenceSystemUtil.getCoordinateTransformBySrid(srid);
        if (toGaussKruger != null) {
            // Area.ofRing returns an unsigned area, so ring winding does not matter; each ring is
            // projected separately and each hole's area is taken away from the exterior.
            double sumArea = Area.ofRing(projectCoords(toGaussKruger, poly.getExteriorRing().getCoordinates()));
            for (int j = 0; j < poly.getNumInteriorRing(); j++) {
                sumArea -= Area.ofRing(projectCoords(toGaussKruger, poly.getInteriorRingN(j).getCoordinates()));
            }
            return sumArea;
        } else {
            return calculateGeodesicArea(poly);
        }
    }

    /**
     * 计算单面的投影周长
     */
    public static double calculateProjectionLength(Polygon poly) {
        double centerLongitude = poly.getInteriorPoint().getX();
        int srid = (int) Math.floor((centerLongitude + 1.5 ) / 3.0) - 25 + 4513;
        CoordinateTransform toGaussKruger = ReferenceSystemUtil.getCoordinateTransformBySrid(srid);
        if (toGaussKruger != null) {
            // Length.ofLine needs a CoordinateSequence, so the projected array is wrapped. It sums
            // straight segment lengths, and the closing edge is counted because a closed ring
            // repeats its first vertex at the end.
            CoordinateSequence seq = CoordinateArraySequenceFactory.instance().create(projectCoords(toGaussKruger, poly.getExteriorRing().getCoordinates()));
            double sumLength = Length.ofLine(seq);
            for (int j = 0; j < poly.getNumInteriorRing(); j++) {
                // Hole boundaries are added, not subtracted, because the perimeter counts every
                // edge of the polygon.
                sumLength += Length.ofLine(CoordinateArraySequenceFactory.instance().create(projectCoords(toGaussKruger, poly.getInteriorRingN(j).getCoordinates())));
            }
            return sumLength;
        } else {
            // Same fallback as the area method: with no transform, the length comes from the
            // ellipsoidal distance routine.
            return calculateGeodesicLength(poly);
        }
    }

    /**
     * 计算单面的椭球面积
     */
    public static double calculateGeodesicArea(Polygon poly) {
        // Each ring is measured in its own local frame anchored at that ring's first vertex, and
        // each hole's area is taken off the exterior.
        double sumArea = calculateGeodesicArea(poly.getExteriorRing().getCoordinates());
        for (int j = 0; j < poly.getNumInteriorRing(); j++) {
            sumArea -= calculateGeodesicArea(poly.getInteriorRingN(j).getCoordinates());
        }
        return sumArea;
    }

    /**
     * 计算单面的椭球周长
     */
    public static double calculateGeodesicLength(Polygon poly) {
        // Exterior and hole perimeters are summed from vertex-to-vertex ellipsoidal distances.
        double sumLength = calculateGeodesicLength(poly.getExteriorRing().getCoordinates());
        for (int j = 0; j < poly.getNumInteriorRing(); j++) {
            sumLength += calculateGeodesicLength(poly.getInteriorRingN(j).getCoordinates());
        }
        return sumLength;
    }

    /**
     * 计算环的椭球面积：以首点为原点，将各点换算为东西、南北方向的椭球距离后按平面公式求面积
     */
    private static double calculateGeodesicArea(Coordinate[] coordinates) {
        Coordinate loc = null;
        PosInfo[] temp = null;
        double dArea = 0.0;
        int i = 0;
        int j = 0;
        // The first vertex is the origin of the local frame. temp[0] keeps its default 0.0 offsets
        // because the anchor is its own origin.
        loc = coordinates[0];
        temp = new PosInfo[coordinates.length];
        temp[0] = new PosInfo();
        for (i = 1; i < coordinates.length; i++) {
            Coordinate loc1 = new Coordinate();
            temp[i] = new PosInfo();
            //求第 i 点相对首点在东西方向上的距离
            loc1.setX(coordinates[i].getX());
            loc1.setY(coordinates[0].getY());
            temp[i].mLon = computeDistance(loc1.y, loc1.x, loc.y, loc.x);
            if (loc1.x < loc.x) {
                temp[i].mLon *= -1;
            }
            //求第 i 点相对首点在南北方向上的距离
            loc1.setX(coordinates[0].getX());
            loc1.setY(coordinates[i].getY());
            temp[i].mLat = computeDistance(loc1.y, loc1.x, loc.y, loc.x);
            if (loc1.y < loc.y) {
                temp[i].mLat *= -1;
            }
        }
        //利用行列式求面积
        for (i = 0; i < coordinates.length; i++) {
            j = i + 1;
            if (j == coordinates.length)
                j = 0;
            dArea += temp[i].mLon * temp[j].mLat - temp[i].mLat * temp[j].mLon;
        }
        // Halving gives the area (5000 in the example above). The absolute value makes clockwise
        // and counter-clockwise rings give the same result.
        dArea /= 2.0;
        if (dArea < 0)
            dArea *= -1;
        return dArea;
    }

    /**
     * 计算大地周长
     */
    private static double calculateGeodesicLength(Coordinate[] coordinates) {
        // Pairs each vertex with the next one and has no wrap-around, so the closing edge comes
        // from the ring repeating its first vertex. A one-vertex array gives 0.
        double subLength = 0;
        for (int i = 0; i < coordinates.length - 1; i++) {
            Coordinate loc1 = coordinates[i];
            Coordinate loc2 = coordinates[i + 1];
            double distance = Math.abs(computeDistance(loc2.y, loc2.x, loc1.y, loc1.x));
            subLength += distance;
        }
        return subLength;
    }

    /**
     * @param lat1 Current location latitude
     * @param lng1 Current location longitude
     * @param lat2 Destination latitude
     * @param lng2 Destination longitude
     * @return 返回椭球两点间的距离
     */
    private static double computeDistance(double lat1, double lng1, double lat2, double lng2) {
        // Callers pass y as latitude and x as longitude.
        lat1 = Math.toRadians(lat1);
        // The trigonometry below works in radians, so all four inputs are converted first.
        lat2 = Math.toRadians(lat2);
        lng1 = Math.toRadians(lng1);
        lng2 = Math.toRadians(lng2);
        // a and b are the equatorial and polar semi-axes, so distances come out in their unit. f
        // is the flattening, and aSqMinusBSqOverBSq feeds the series coefficients through u².
        double a = 6378137.0D;
        double b = 6356752.3142D;
        double f = (a - b) / a;
        double aSqMinusBSqOverBSq = (a * a - b * b) / (b * b);
        double l = lng2 - lng1;
        double u1 = 0, u2 = 0, cosU1 = 0, cosU2 = 0, sinU1 = 0, sinU2 = 0, cosU1cosU2 = 0, sinU1sinU2 = 0;
        double sigma = 0, deltaSigma = 0;
        double cosLambda = 0, sinLambda = 0;
        // Reduced latitudes, tan(u) = (1 - f) tan(latitude), map both points onto the auxiliary
        // sphere the iteration works on.
        u1 = Math.atan((1 - f) * Math.tan(lat1));
        u2 = Math.atan((1 - f) * Math.tan(lat2));
        cosU1 = Math.cos(u1);
        cosU2 = Math.cos(u2);
        sinU1 = Math.sin(u1);
        sinU2 = Math.sin(u2);
        cosU1cosU2 = cosU1 * cosU2;
        sinU1sinU2 = sinU1 * sinU2;
        // lambda starts as the plain longitude difference and is corrected on each pass by the
        // ellipsoid's flattening.
        double lambda = l;
        double cosSqAlpha = 0, sinAlpha = 0, cosSigma = 0, sinSigma = 0, cos2SM = 0, sinSqSigma = 0;
        double uSquared = 0, aA = 0, bB = 0, cC = 0, cos2SMSq = 0, t1 = 0, t2 = 0;
        // At most 20 passes are made; if the tolerance is never met, the last iterate is used
        // unchanged.
        for (int iterations = 0; iterations < 20; iterations++) {
            double lambdaOrig = lambda;
            cosLambda = Math.cos(lambda);
            sinLambda = Math.sin(lambda);
            t1 = cosU2 * sinLambda;
            t2 = cosU1 * sinU2 - sinU1 * cosU2 * cosLambda;
            sinSqSigma = t1 * t1 + t2 * t2;
            sinSigma = Math.sqrt(sinSqSigma);
            cosSigma = sinU1sinU2 + cosU1cosU2 * cosLambda;
            sigma = Math.atan2(sinSigma, cosSigma);
            // sinSigma is 0 for coincident points, and the guard turns that 0/0 into sinAlpha = 0,
            // so the distance comes out 0.
            sinAlpha = (sinSigma == 0) ? 0.0 : cosU1cosU2 * sinLambda / sinSigma;
            cosSqAlpha = 1.0 - sinAlpha * sinAlpha;
            // cosSqAlpha is 0 for a line along the equator. There cos2SM is set to 0 instead of
            // dividing by zero.
            cos2SM = (cosSqAlpha == 0) ? 0.0 : cosSigma - 2.0 * sinU1sinU2 / cosSqAlpha;
            uSquared = cosSqAlpha * aSqMinusBSqOverBSq;
            // aA and bB are series in u² and scale the arc length; cC weights the longitude
            // correction applied below.
            aA = 1 + (uSquared / 16384D) * (4096D + uSquared * (-768D + uSquared * (320D - 175D * uSquared)));
            bB = (uSquared / 1024D) * (256D + uSquared * (-128D + uSquared * (74D - 47D * uSquared)));
            cC = (f / 16D) * cosSqAlpha * (4D + f * (4D - 3D * cosSqAlpha));
            cos2SMSq = cos2SM * cos2SM;
            deltaSigma = bB * sinSigma * (cos2SM + (bB / 4D) * (cosSigma * (-1D + 2D * cos2SMSq) - (bB / 6D) * cos2SM * (-3D + 4D * sinSigma * sinSigma) * (-3D + 4D * cos2SMSq)));
            lambda = l + (1.0 - cC) * f * sinAlpha * (sigma + cC * sinSigma * (cos2SM + cC * cosSigma * (-1 + 2 * cos2SM * cos2SM)));
            // The loop stops when the relative change in lambda falls below 1e-12.
            double delta = (lambda - lambdaOrig) / lambda;
            if (Math.abs(delta) < 1.0E-12) {
                break;
            }
        }
        // On the equator sigma tracks lambda, aA = 1 and bB = 0, so lambda converges to l / (1 -
        // f) and the result is b * l / (1 - f) = a * l. One degree then gives 6378137 * 0.0174533,
        // about 111319.
        return b * aA * (sigma - deltaSigma);
    }

    /**
     * 使用 toGaussKruger 将坐标 coords 转换为投影坐标。
     */
    private static Coordinate[] projectCoords(CoordinateTransform toGaussKruger, Coordinate[] coords) {
        // Builds a new array of the same length and leaves the input untouched; only x and y are
        // kept, so any z value is dropped.
        Coordinate[] projs = new Coordinate[coords.length];
        for (int j = 0; j < coords.length; j++) {
            ProjCoordinate pp = new ProjCoordinate();
            // x (longitude) and y (latitude) go in that order, and transform writes the projected
            // plane coordinates into pp.
            toGaussKruger.transform(new ProjCoordinate(coords[j].x, coords[j].y), pp);
            projs[j] = new Coordinate(pp.x, pp.y);
        }
        return projs;
    }

    /**
     * Signed distance offsets of a vertex from the ring's first vertex: mLon is positive to the
     * east and mLat positive to the north.
     */
    private static class PosInfo {
        double mLon;
        double mLat;
    }
}
