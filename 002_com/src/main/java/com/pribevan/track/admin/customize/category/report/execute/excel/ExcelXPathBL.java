package com.pribevan.track.admin.customize.category.report.execute.excel;

import java.util.List;

import javax.xml.namespace.QName;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Node;

/**
 * Turns the paths of the template into XPath expressions and evaluates them on the report nodes.
 */
public class ExcelXPathBL {

    private static final Logger LOGGER = LogManager.getLogger(ExcelXPathBL.class);

    private ExcelXPathBL() {
    }

    /**
     * The XPath expression of a path, relative to the context node unless absolute. The empty
     * path selects the context node itself. A value path ends in a child element or in an
     * attribute of that name: [item, Title] gives "item/Title | item/@Title".
     */
    static String getXPathExpression(List<String> path, boolean absolute, boolean value) {
        if (path == null || path.isEmpty()) {
            return ".";
        }
        String prefix = absolute ? "/" : "";
        if (!value) {
            return prefix + String.join("/", path);
        }
        String parent = prefix;
        if (path.size() > 1) {
            parent = parent + String.join("/", path.subList(0, path.size() - 1)) + "/";
        }
        String last = path.get(path.size() - 1);
        return parent + last + " | " + parent + "@" + last;
    }

    /**
     * The result of the expression on the node in the return type, null when the expression is
     * not valid.
     */
    static Object executeXPath(Node node, String xPathExpression, QName returnType) {
        try {
            return XPathFactory.newInstance().newXPath().evaluate(xPathExpression, node, returnType);
        } catch (XPathExpressionException e) {
            LOGGER.info("Evaluating " + xPathExpression + " failed with " + e.getMessage());
            return null;
        }
    }
}
