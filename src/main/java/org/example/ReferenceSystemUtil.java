/*
 * Builds a lookup, once when the class loads, from EPSG code to a proj4j transform from CGCS2000
 * geographic coordinates (EPSG:4490) into each target system EPSG:4513 to 4533, then serves
 * lookups from that shared map.
 */
package org.example;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.CoordinateReferenceSystem;
import org.locationtech.proj4j.CoordinateTransform;
import org.locationtech.proj4j.CoordinateTransformFactory;

public class ReferenceSystemUtil {
    private static ConcurrentMap<Integer,CoordinateTransform> coordinateTransformMap;
    static{
        coordinateTransformMap = new ConcurrentHashMap<>();
        CRSFactory crsFactory = new CRSFactory();
        // 创建坐标转换工厂实例
        CoordinateTransformFactory ctFactory = new CoordinateTransformFactory();
        // 定义源坐标系统（2000国家大地坐标系）
        CoordinateReferenceSystem cgcs2000 = crsFactory.createFromName("epsg:4490");
        // The upper bound is inclusive, so 21 transforms are built, keyed by codes 4513 through
        // 4533.
        for(int i = 4513;i<=4533;i++){
            // 定义目标投影系统（2000国家大地坐标系）
            CoordinateReferenceSystem gaussKruger = crsFactory.createFromName("epsg:"+i);
            CoordinateTransform trans = ctFactory.createTransform(cgcs2000, gaussKruger);
            coordinateTransformMap.put(i,trans);
        }

    }


    public static CoordinateTransform getCoordinateTransformBySrid(int srid){
        // Returns null for any code outside 4513 to 4533, because no other keys are stored.
        return coordinateTransformMap.get(srid);
    }



}
