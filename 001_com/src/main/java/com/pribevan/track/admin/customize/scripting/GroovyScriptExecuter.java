package com.pribevan.track.admin.customize.scripting;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.beans.TScriptsBean;
import com.pribevan.track.dao.DAOFactory;
import com.pribevan.track.errors.ErrorData;
import com.pribevan.track.fieldType.runtime.base.WorkItemContext;
import com.pribevan.track.item.workflow.execute.WorkflowContext;

import groovy.lang.GroovyClassLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.codehaus.groovy.runtime.InvokerHelper;

/**
 * Runs the Groovy classes stored as scripts (TSCRIPTS), found by their class name. An activity
 * script's class has the method executeActivity(WorkItemContext, TPersonBean, WorkflowContext)
 * that changes the item of the context and gives the errors found (a list of ErrorData or null).
 */
public class GroovyScriptExecuter {

	private static final Logger LOGGER = LogManager.getLogger(GroovyScriptExecuter.class);

	private GroovyScriptExecuter() {
	}

	/**
	 * Runs the activity script: its errors, or one error when the script is missing or fails.
	 */
	@SuppressWarnings("unchecked")
	public static List<ErrorData> executeActivityScript(String className, WorkItemContext workItemContext, TPersonBean personBean,
			WorkflowContext workflowContext) {
		List<ErrorData> errors = new ArrayList<>();
		try {
			Object result = invoke(className, "executeActivity", new Object[] { workItemContext, personBean, workflowContext });
			if (result instanceof List) {
				errors.addAll((List<ErrorData>) result);
			}
		} catch (Exception e) {
			LOGGER.warn("Executing the script " + className + " failed with " + e.getMessage());
			errors.add(new ErrorData("admin.customize.scripting.err.execute", java.util.Collections.singletonList(className)));
		}
		return errors;
	}

	/**
	 * The answer of a method of the script's class, null when the script is missing or fails.
	 */
	public static Object executeGroovyMethod(String className, String methodName, Object arguments) {
		try {
			return invoke(className, methodName, arguments);
		} catch (Exception e) {
			LOGGER.warn("Calling " + methodName + " of the script " + className + " failed with " + e.getMessage());
			return null;
		}
	}

	private static Object invoke(String className, String methodName, Object arguments) throws Exception {
		List<TScriptsBean> scripts = DAOFactory.getFactory().getScriptsDAO().loadByClassName(className);
		if (scripts.isEmpty() || scripts.get(0).getSourceCode() == null) {
			throw new ClassNotFoundException("No script with the class name " + className);
		}
		try (GroovyClassLoader classLoader = new GroovyClassLoader(GroovyScriptExecuter.class.getClassLoader())) {
			Class<?> scriptClass = classLoader.parseClass(scripts.get(0).getSourceCode(), className + ".groovy");
			Object instance = scriptClass.getDeclaredConstructor().newInstance();
			return InvokerHelper.invokeMethod(instance, methodName, arguments);
		}
	}
}
