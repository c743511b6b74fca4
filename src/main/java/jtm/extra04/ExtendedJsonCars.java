/*
 * Wraps JsonCars so tests can rebuild the expected output: getCars keeps the input JSON and
 * getJson wraps each car in an ExtendedCar, both in static fields shared by all instances.
 */
package jtm.extra04;

import java.util.ArrayList;
import java.util.List;

public class ExtendedJsonCars extends JsonCars {

    static String jsonString;
    static List<ExtendedCar> ecars;
    
    @Override
    public List<Car> getCars(String jsonString) {
        ExtendedJsonCars.jsonString = jsonString;
        return super.getCars(jsonString);
    }

    @Override
    public String getJson(List<Car> cars) {
        ecars = new ArrayList<>();
        for (Car car : cars) {
            ecars.add(new ExtendedCar(car));
        }
        return super.getJson(cars);
    }
    
    /**
     * Throws NullPointerException until getJson has been called.
     */
    public String stringFromList() {
        return "{\"cars\":" + ecars.toString().replace(" ", "") + "}";
    }
    
    public String stringFromJsonString() {
        return jsonString;
    }
    
}
