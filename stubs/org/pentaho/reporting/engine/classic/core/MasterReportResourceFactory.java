/*
 * Stand-in for Pentaho's classic reporting engine, a renderer that no reachable
 * registry serves: only the members that nodeprd calls, writing plain text.
 */
package org.pentaho.reporting.engine.classic.core;

import java.io.IOException;
import java.util.zip.ZipInputStream;

import org.pentaho.reporting.libraries.resourceloader.Resource;
import org.pentaho.reporting.libraries.resourceloader.ResourceCreationException;
import org.pentaho.reporting.libraries.resourceloader.ResourceData;
import org.pentaho.reporting.libraries.resourceloader.ResourceKey;
import org.pentaho.reporting.libraries.resourceloader.ResourceLoadingException;
import org.pentaho.reporting.libraries.resourceloader.ResourceManager;
import org.pentaho.reporting.libraries.resourceloader.ResourceFactory;
import org.pentaho.reporting.libraries.resourceloader.SimpleResource;

/**
 * Loads a .prpt bundle as a MasterReport: the bundle must be a zip; no layout
 * or data source is read from it. Registered by /loader.properties.
 */
public class MasterReportResourceFactory implements ResourceFactory {

    public Resource create(ResourceManager manager, ResourceData data, ResourceKey context)
	    throws ResourceCreationException, ResourceLoadingException {
	try (ZipInputStream zip = new ZipInputStream(data.getResourceAsStream(manager))) {
	    if (zip.getNextEntry() == null)
		throw new ResourceCreationException("Report bundle is no zip: " + data.getKey());
	} catch (IOException e) {
	    throw new ResourceCreationException("Unable to read report bundle: " + data.getKey(), e);
	}
	// Returns an empty report, whereas Pentaho's factory builds it from the bundle's layout and
	// data sources.
	return new SimpleResource(data.getKey(), new MasterReport(), MasterReport.class, data.getVersion(manager));
    }

    public Class getFactoryType() {
	return MasterReport.class;
    }

    public void initializeDefaults() {
    }
}
