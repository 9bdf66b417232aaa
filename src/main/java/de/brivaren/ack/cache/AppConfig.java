/*
 * Loads the bundled config.json asset once into a static JSON object and exposes it through a
 * lazily created singleton. getModules filters and sorts the "Modules" array and caches the
 * result. getModuleIndex maps a module uuid to its 1-based position in that sorted list.
 * getVersion reads the version uuid that the content service uses to build its S3 keys.
 */
package de.brivaren.ack.cache;

import com.eclipsesource.json.JsonArray;
import com.eclipsesource.json.JsonObject;

import de.brivaren.ack.AckApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppConfig {

    private String tag = this.getClass().getSimpleName();

    List<JsonObject> modules;

    /**
     * Static, so every instance sees the config parsed most recently; it stays null if reading or
     * parsing the asset fails.
     */
    static JsonObject config = null;

    private static AppConfig instance = null;

    public AppConfig(){

        try {
            // read json config from assets.
            InputStream is = AckApplication.getInstance().getAssets().open("config.json");
            int size = is.available();

            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            String json = new String(buffer);
            config = JsonObject.readFrom(json);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    public static AppConfig getInstance(){

        // Lazy creation without synchronization: the first caller constructs the instance, and
        // with it the asset is read.
        if(instance == null){
            instance = new AppConfig();
        }

        return instance;
    }


    /**
     * Works on the singleton's sorted module list, not on this instance's. Returns a 1-based
     * position, or 0 when no uuid matches; for sorted modules a, b, c and uuid b the result is 2.
     */
    public int getModuleIndex(String uuid){
        List<JsonObject> modules = AppConfig.getInstance().getModules();

        int index = 0;
        for(int i = 0; i < modules.size(); i++){
            JsonObject module = modules.get(i);

            if(module.asObject().get("uuid").asString().equals(uuid)){
                index = i+1;
                break;
            }
        }
        return index;
    }

    public JsonObject getConfig(){
        return config;
    }

    public String getVersion(){
        return getConfig().get("Version").asObject().get("uuid").asString();
    }

    public List<JsonObject> getModules(){

        // Built once per instance; later calls return the same list object, including any changes
        // made to it.
        if(modules != null){
            return modules;
        }

        JsonArray modulesObj = AppConfig.getInstance().getConfig().get("Modules").asArray();
        modules = new ArrayList<JsonObject>();

        for(int i = 0; i < modulesObj.values().size(); i++){

            JsonObject moduleConfig = modulesObj.get(i).asObject();

            // Only entries whose title is a string are kept and sorted.
            if(moduleConfig.get("title").isString()) {
                modules.add(moduleConfig);
            }

        }

        Collections.sort(modules, new Comparator() {

            public int compare(Object o1, Object o2) {
                return compareSort((JsonObject)o1,(JsonObject)o2);
            }

            private int compareSort(JsonObject p1, JsonObject p2)
            {
                // Sort values are stored as strings but compared as integers, so "9" sorts before
                // "10", which plain string order would reverse. A non-numeric value makes parseInt
                // throw NumberFormatException out of the sort.
                int p1s = Integer.parseInt(p1.get("sort").asString());
                int p2s = Integer.parseInt(p2.get("sort").asString());

                return (p1s < p2s ? -1 : (p1s ==
                        p2s ? 0 : 1));
            }
        });

        return modules;
    }
}
