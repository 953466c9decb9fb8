package testframework;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * All state is static, so every instance shares one record map and one current key.
 */
public class TestResult {
    private static HashMap<String, String> records =
            new HashMap<String, String>();
    private static String currentKey = "";

    public static void test(String traffic) {
        System.out.println(traffic);
    }

    public static boolean isEntryEmpty(String key) {
        // Throws NullPointerException for a key never set.
        if (records.get(key).equals("null"))
            return true;
        else
            return false;
    }

    public static void updateEntry(String traffic) {
        // Traffic that arrives before any changeKey is dropped.
        if (currentKey == "")
            return;
        String value = records.get(currentKey);
        // "null" marks an entry with no traffic yet, so the first update replaces it instead of
        // appending.
        if (value != "null")
            value += traffic;
        else
            value = traffic;
        records.put(currentKey, value);
    }

    public static void changeKey(String newKey) {
        // Reusing a key resets its entry to "null", dropping traffic recorded under it earlier.
        currentKey = newKey;
        records.put(currentKey, "null");
    }

    public static void printResult() {
        Set<String> set = records.keySet();
        Iterator<String> i = set.iterator();
        String key = "";
        String value = "";
        while (i.hasNext()) {
            key = i.next();
            value = records.get(key);
            System.out.println(key+":"+value);
        }
    }

    public static void clear() {
        records.clear();
    }

    /**
     * Concatenates entries in HashMap order, which is not the order keys were set. Values
     * containing "null" are skipped, and "null" is returned when nothing remains.
     */
    public static String getResult() {
        Set<String> set = records.keySet();
        Iterator<String> i = set.iterator();
        String key = "";
        String value = "";
        String str = "";
        while (i.hasNext()) {
            key = i.next();
            value = records.get(key);
            System.out.println(key+":"+value);
            if (!value.contains("null"))
            	str += value;
        }
        if (str.equals(""))
        	str = "null";
        return str;
    }

    public static void removeEmptyEntries() {
        // Iterates a copy of the keys so that removing from records does not throw
        // ConcurrentModificationException.
        Set<String> keys = new HashSet<String>();
        keys.addAll(records.keySet());
        for (String key:keys) {
            if (records.get(key).equals("null"))
                records.remove(key);
        }
    }

    public static void main(String[] args) {
        changeKey("Input1");
        updateEntry("<80>90<34<11<562>3334");
        printResult();
    }

};
