package com.pribevan.track.test;

import com.pribevan.track.dbase.HandleHome;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Singleton that collects requests as JSON objects while recording is started and writes them to a
 * numbered file under the home folder.
 */
public class RequestRecorder {

	private static final Logger LOGGER = LogManager.getLogger(RequestRecorder.class);

	private static final String OUTPUT_FOLDER_NAME = "tptests";
	private static final String OUTPUT_FILE_NAME = "recordedRequests_";
	private static RequestRecorder instance = null;
	private static int STOPPED = 0;
	private static int STARTED = 1;
	private volatile int state = STOPPED;
	private JSONArray requests = new JSONArray();

	private RequestRecorder() {
		super();
	}

	public static synchronized RequestRecorder getInstance() {
		if (instance == null) {
			instance = new RequestRecorder();
		}
		return instance;
	}

	/**
	 * Calls are ignored unless recording is started. When params is null, the PARAMS key is left
	 * out rather than written as an empty object.
	 */
	public synchronized void addNewReuqest(String methodName, int requestType, Map<String, String> params) {
		if (isStarted()) {
			JSONObject obj = new JSONObject();
			obj.put(JSON_FIELDS.METHOD_NAME, methodName);
			obj.put(JSON_FIELDS.REQUEST_TYPE, requestType);
			if (params != null) {
				JSONObject paramsJSON = new JSONObject();
				params.forEach((key, value) -> {
					paramsJSON.put(key, value);
				});
				obj.put(JSON_FIELDS.PARAMS, paramsJSON);
			}
			requests.add(obj);
		}
	}

	public synchronized void saveRequestIntoFile() {
		String tpTests = HandleHome.getRalrorio_Home() + File.separator + OUTPUT_FOLDER_NAME;
		File f = new File(tpTests);
		if (!f.exists()) {
			f.mkdirs();
		}
		/**
		 * File name pattern: recordedRequests_%NUMBER%.txt
		 */
		int length = f.list().length;
		// The next number starts at the count of all entries in the folder plus one (with 3 entries
		// recordedRequests_4.txt) and skips numbers whose file already exists.
		length++;
		File output = new File(tpTests + File.separator + OUTPUT_FILE_NAME + "" + length + ".txt");
		while (output.exists()) {
			length++;
			output = new File(tpTests + File.separator + OUTPUT_FILE_NAME + "" + length + ".txt");
		}
		try (BufferedWriter writer = new BufferedWriter(new FileWriter(output))) {
			writer.write(requests.toString());
			// The buffer is cleared only after a successful write, so requests stay buffered when
			// an IOException occurs. Recording state is not changed.
			requests.clear();
		} catch (IOException ex) {
			LOGGER.error(ex);
		}
	}

	/**
	 * Start recording
	 */
	public synchronized void start() {
		// Starting discards anything recorded before.
		requests.clear();
		state = STARTED;
	}

	/**
	 * Stop recording
	 */
	public void stop() {
		state = STOPPED;
	}

	public boolean isStarted() {
		return state == STARTED;
	}

	public interface JSON_FIELDS {
		/**
		 * Should contain a valid method name. Mandatory.
		 */
		public static final String METHOD_NAME = "methodName";
		/**
		 * Should be a JSONObject and contains the parameters of the certain method.
		 * Optional.
		 */
		public static final String PARAMS = "params";
		/**
		 * the request type. Mandatory.
		 */
		public static final String REQUEST_TYPE = "requestType";
	}

}
