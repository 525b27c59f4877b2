/*
 * Extends Spring's reloadable message source so that a basename of the form fileDir:folder expands
 * into one basename per distinct .properties file name in that classpath folder, each prefixed
 * with /WEB-INF/classes/. setBasename sends every basename through calculaBaseName, and any other
 * basename passes through unchanged.
 */
package es.selrador.fcpw.util.controller;

import java.io.File;
import java.io.FilenameFilter;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;

public class SpringResourceBundleMessageSource extends ReloadableResourceBundleMessageSource {

	private String baseFolder = "/WEB-INF/classes/";
	
	
	
	public String[] calculaBaseName(String basename) {
		Logger LOG = LoggerFactory.getLogger(getClass());
		
		if (basename.contains("fileDir:")) {
			List<String> fileNames = new ArrayList<String>();
			
			// Drops the eight characters of the prefix, so fileDir:i18n gives i18n.
			String fold = basename.substring(8);
			
			try {
				File dir = new File(getClass().getClassLoader().getResource(fold).toURI());

				String[] files = dir.list(new FilenameFilter() {

					@Override
					public boolean accept(File dir, String name) {
						return name != null && name.endsWith(".properties");
					}
				});

				for (int i = 0; i < files.length; i++) {
					// Cuts the 11-character .properties suffix plus three more, so
					// messages_gl.properties (22 characters) becomes messages; locale variants
					// collapse into one basename, and the contains check keeps it from being added
					// twice.
					String baseName = files[i].substring(0, files[i].length() - 14);
					
					if (!fileNames.contains(baseFolder + fold + "/" + baseName)) {
						fileNames.add(baseFolder + fold + "/" + baseName);
					}
				}
			} catch (URISyntaxException e) {
				throw new IllegalArgumentException("Erro lendo directorio de mensaxes", e);
			}

			LOG.info("Basenames: " + fileNames);
			return fileNames.toArray(new String[0]);
		} else {
			return new String[] { basename };
		}
	}

	
	
	/**
	 * Expande o basename indicado con calculaBaseName antes de rexistralo.
	 */
	@Override
	public void setBasename(String basename) {
		super.setBasenames(calculaBaseName(basename));
	}

	
	
}
