// Host stand-in (Robolectric shadow of dalvik.system.DexFile): on a device ARouter finds its
// generated route tables by listing the classes in the app's dex files; a JVM has no dex, so this
// lists the classes under com/alibaba/android/arouter/routes found through the class loader.
package com.talrivan.driver.host;

import dalvik.system.DexFile;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(DexFile.class)
public class ShadowDexFile {
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    @Implementation
    protected void __constructor__(String fileName) {}

    /**
     * Lists route classes on the class path, whatever file was named; DexFile lists that dex
     * file's classes.
     */
    @Implementation
    protected Enumeration<String> entries() throws Exception {
        Set<String> names = new LinkedHashSet<>();
        Enumeration<URL> urls = ShadowDexFile.class.getClassLoader().getResources(ROUTES);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.toURI()).listFiles();
                if (files == null) continue;
                for (File f : files) add(names, ROUTES + "/" + f.getName());
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                jar.stream().forEach(e -> { if (e.getName().startsWith(ROUTES + "/")) add(names, e.getName()); });
            }
        }
        return Collections.enumeration(names);
    }

    private static void add(Set<String> names, String path) {
        if (path.endsWith(".class")) names.add(path.substring(0, path.length() - 6).replace('/', '.'));
    }
}
