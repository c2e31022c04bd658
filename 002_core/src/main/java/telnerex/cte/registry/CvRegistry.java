package telnerex.cte.registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * File-backed registry: each path is the properties file {@code <root>/<instance>/<path>.properties},
 * where the root folder is named by the system property {@value #ROOT_PROPERTY} (default
 * "registry" in the working folder). Every read loads the file afresh, so a value edited by hand
 * is seen on the next read; every write stores the file.
 */
public class CvRegistry implements Registry {

	public static final String ROOT_PROPERTY = "telnerex.registry.root";

	/**
	 * One lock for every instance, so a read never sees a file half written.
	 */
	private static final Object lock = new Object();

	private final File folder;

	private CvRegistry(String instance) {
		this.folder = new File(System.getProperty(ROOT_PROPERTY, "registry"), instance);
	}

	public static Registry getInstance(String instance) {
		return new CvRegistry(instance);
	}

	private File file(String path) {
		return new File(folder, path + ".properties");
	}

	private Properties load(String path) throws IOException {
		Properties props = new Properties();
		File f = file(path);
		synchronized (lock) {
			if (f.isFile()) {
				try (InputStream in = new FileInputStream(f)) {
					props.load(in);
				}
			}
		}
		return props;
	}

	@Override
	public String getStringValue(String path, String name) {
		try {
			return load(path).getProperty(name);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public void setStringValue(String path, String name, String value) throws IOException {
		synchronized (lock) {
			Properties props = load(path);
			props.setProperty(name, value);
			folder.mkdirs();
			try (OutputStream out = new FileOutputStream(file(path))) {
				props.store(out, null);
			}
		}
	}

	@Override
	public Integer getIntValue(String path, String name) {
		String value = getStringValue(path, name);
		return value == null ? null : Integer.valueOf(value.trim());
	}
}
