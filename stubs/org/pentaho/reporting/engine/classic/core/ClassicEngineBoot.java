/*
 * Stand-in for Pentaho's classic reporting engine, a renderer that no reachable
 * registry serves: only the members that nodeprd calls, writing plain text.
 */
package org.pentaho.reporting.engine.classic.core;

import org.pentaho.reporting.libraries.resourceloader.LibLoaderBoot;

public class ClassicEngineBoot {
    private final static ClassicEngineBoot instance = new ClassicEngineBoot();

    public static ClassicEngineBoot getInstance() {
	return instance;
    }

    /**
     * Starts only the resource loader, unlike Pentaho's full engine boot.
     */
    public void start() {
	LibLoaderBoot.getInstance().start();
    }
}
