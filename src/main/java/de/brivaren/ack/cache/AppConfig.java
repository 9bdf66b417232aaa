package de.brivaren.ack.cache;

import com.a.a.a_2;
import com.a.a.d;

import de.brivaren.ack.AckApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppConfig {

    private String tag = this.getClass().getSimpleName();

    List<d> modules;

    /**
     * This is static, so every constructor call overwrites it. If the asset cannot be read, it
     * keeps its previous value, which is null on the first load.
     */
    static d config = null;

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
            config = d.a(json);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }


    public static AppConfig getInstance(){

        if(instance == null){
            instance = new AppConfig();
        }

        return instance;
    }


    /**
     * Returns a 1-based position: 0 means no module has this uuid, and the third module in sorted
     * order gives 3. It reads from the shared instance, not this object.
     */
    public int getModuleIndex(String uuid){
        List<d> modules = AppConfig.getInstance().getModules();

        int index = 0;
        for(int i = 0; i < modules.size(); i++){
            d module = modules.get(i);

            if(module.e().b("uuid").g().equals(uuid)){
                index = i+1;
                break;
            }
        }
        return index;
    }

    public d getConfig(){
        return config;
    }

    public String getVersion(){
        return getConfig().b("Version").e().b("uuid").g();
    }

    public List<d> getModules(){

        // The filtered, sorted list is built once per instance and reused. Later changes to config
        // do not reach it.
        if(modules != null){
            return modules;
        }

        a_2 modulesObj = AppConfig.getInstance().getConfig().b("Modules").c();
        modules = new ArrayList<d>();

        for(int i = 0; i < modulesObj.b_().size(); i++){

            d moduleConfig = modulesObj.a(i).e();

            // Only entries for which b("title").f() holds are kept and sorted.
            if(moduleConfig.b("title").f()) {
                modules.add(moduleConfig);
            }

        }

        Collections.sort(modules, new Comparator() {

            public int compare(Object o1, Object o2) {
                return compareSort((d)o1,(d)o2);
            }

            private int compareSort(d p1, d p2)
            {
                // The sort values are parsed as integers, so "10" comes after "9". A missing or
                // non-numeric value throws and aborts the whole getModules call.
                int p1s = Integer.parseInt(p1.b("sort").g());
                int p2s = Integer.parseInt(p2.b("sort").g());

                return (p1s < p2s ? -1 : (p1s ==
                        p2s ? 0 : 1));
            }
        });

        return modules;
    }
}
