package serialization;

import com.google.gson.Gson;

import java.util.List;

/**
 * Turns a list of items into the JSON that the players read back from "my_data".
 */
public class DataSerializer {

    /**
     * A raw list: Gson writes each element by its runtime class, and an empty list gives "[]".
     */
    public String serialize(List items) {
        return new Gson().toJson(items);
    }
}
