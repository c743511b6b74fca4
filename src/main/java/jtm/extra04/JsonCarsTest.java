/*
 * Tests JSON conversion of car lists through ExtendedJsonCars in name order, with static fields
 * carrying state between tests. test02 builds random cars and the converter. test03 turns the cars
 * into a JSON string and checks it against the string rebuilt from ExtendedCar objects. test04
 * parses that string back and checks that re-serialising the result gives the original text.
 */
package jtm.extra04;

import java.util.ArrayList;
import java.util.List;

import jtm.TestUtils;
import jtm.testsuite.JTMTest;

import org.junit.Assert;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JsonCarsTest extends JTMTest {

    static List<Car> cars;
    static List<ExtendedCar> ecars;
    static String jsonString = "";
    static ExtendedJsonCars eJsonCars;
    
    @Test
    public void test01Design() {
        try {
            // The assertion passes only when checkMethods reports back the same paragraph that is
            // built from these signatures.
            String[] methods = new String[] {
                "public jtm.extra04.Car(java.lang.String,java.lang.Integer,java.lang.String,java.lang.Float)",
                "public java.lang.Float jtm.extra04.Car.getPrice()",
                "public java.lang.Integer jtm.extra04.Car.getYear()",
                "public java.lang.String jtm.extra04.Car.getColor()",
                "public java.lang.String jtm.extra04.Car.getModel()"
            };
            
            Assert.assertEquals("Not all necessary methods are implemented for Car", 
                    TestUtils.toParagraph(methods), TestUtils.checkMethods(methods, "jtm.extra04.Car"));
            
            logger.info("OK");
        } catch (Exception e) {
            TestUtils.handleErrorAndFail(e, "Got error, when tried to list methods for Car");
        }
    }

    @Test
    public void test02JsonCarsConstructor() {
        try {
            cars = new ArrayList<>();
            for (int i = 0; i < TestUtils.randomInt(3, 1); i++) {
                ExtendedCar car = new ExtendedCar(TestUtils.randomWord("Audi", "Bentley", "Citroen", "Dodge", "Etox", "Fiat", "GMC"), 
                        TestUtils.randomInt(28, 1990), 
                        TestUtils.randomWord("Red", "Green", "Blue", "Cyan", "Magenta", "Yellow", "Black", "White"), 
                        (float)TestUtils.randomInt(10000, 2000));
                cars.add(car);
            }
        } catch (Exception e) {
            TestUtils.handleErrorAndFail(e, "Got error, when tried to create list of Car objects.");
        }
        
        try {
            // Catches Throwable, not Exception, so errors such as a failed class load are also
            // reported through handleErrorAndFail.
            eJsonCars = new ExtendedJsonCars(); 
            logger.info("OK");
        } catch (Throwable e) {
            TestUtils.handleErrorAndFail(e, "Got error, when tried to create JsonCars object.");
        }
    }
    
    @Test
    public void test03getJson() {
        try {
            jsonString = eJsonCars.getJson(cars);
            // Both sides come from the same getJson call: the expected text is the ExtendedCar
            // list that getJson filled, printed with spaces stripped and wrapped in a cars object.
            Assert.assertEquals("Wrong JSON string from list of cars", eJsonCars.stringFromList(), jsonString);
            logger.debug("List of cars:" + eJsonCars.stringFromList());
            logger.info("OK");
        } catch (Exception e) {
            TestUtils.handleErrorAndFail(e, "Got error when invoked getJson() method.");
        }
    }

    @Test
    public void test04getCars() {
        try {
            // Relies on jsonString from test03; run alone, this test parses an empty string.
            cars = eJsonCars.getCars(jsonString);
            ecars = new ArrayList<>();
            for (Car car : cars) {
                ExtendedCar ecar = new ExtendedCar(car);
                ecars.add(ecar);
            }
            
            // The expected value is the input that getCars saved, so this passes only when parsing
            // and re-printing the cars reproduces that text.
            Assert.assertEquals("Wrong list of cars from JSON string", eJsonCars.stringFromJsonString(), "{\"cars\":" + ecars.toString().replace(" ", "") + "}");
            logger.debug("JSON string: " + jsonString);
            logger.info("OK");
        } catch (Exception e) {
            TestUtils.handleErrorAndFail(e, "Got error when invoked getCars() method.");
        }
    }
}
