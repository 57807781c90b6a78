/*
 * start is the only entry point. It resets the shared Criteria and the criterion stack, then hands
 * each top-level child either to orderBy or to interpret. interpret walks a condition tree depth
 * first: it pushes one Criterion per leaf and replaces two with one at each And or Or, so a tree
 * leaves one on the stack for start to pop. Negation is never built as a criterion of its own. The
 * flag travels down the tree and is resolved at the leaves, by flipping operators and by swapping
 * AND with OR. condition, dateCriterion and orderBy all build on the criteria field, so they only
 * work within a start call, and one instance serves one query at a time.
 */
package com.pribevan.track.tql.interpreter;

import com.pribevan.track.tql.TqlJoinSchema;
import com.pribevan.track.tql.exceptions.TqlCriteriaStackIsNotEmptyException;
import com.pribevan.track.tql.exceptions.TqlDateFormatException;
import com.pribevan.track.tql.exceptions.TqlNumberFormatException;
import com.pribevan.track.tql.exceptions.TqlUnknownAliasException;
import com.pribevan.track.tql.exceptions.TqlUnknownOperatorException;
import com.pribevan.track.tql.exceptions.TqlUnknownValueException;
import com.pribevan.track.tql.parser.SimpleNode;
import com.pribevan.track.tql.parser.Token;
import com.pribevan.track.tql.parser.TqlParserConstants;
import com.workingdogs.village.Record;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import javax.servlet.http.HttpSession;

import org.apache.struts.Globals;
import org.apache.torque.util.BasePeer;
import org.apache.torque.util.Criteria;
import org.apache.torque.util.Criteria.Criterion;
import org.apache.torque.util.SqlEnum;

/**
 * Turns the tree of a TQL query (TqlParser) into a Criteria over the items (TWorkItemPeer):
 * each condition becomes a criterion on the column of its alias (TqlJoinSchema), AND and OR join
 * them, NOT inverts them; ORDER BY sorts by the aliases' columns. Dates are days (yyyy-MM-dd, the
 * session locale's short form, or relative to today: -7d, 1w, -1m, 0y); a lookup alias takes the
 * key of its table's row or its label.
 */
public class TqlInterpreter {

	/**
	 * These are the operator spellings the checks compare against. NOT_LIKE never comes from the
	 * parser; only negate produces it, when a LIKE sits under an odd number of Nots.
	 */
	private static final String EQUAL = "=";
	private static final String NOT_EQUAL = "!=";
	private static final String LESS = "<";
	private static final String LESS_EQUAL = "<=";
	private static final String GREATER = ">";
	private static final String GREATER_EQUAL = ">=";
	private static final String LIKE = "LIKE";
	private static final String NOT_LIKE = "NOT LIKE";

	private final TqlJoinSchema joinSchema;
	/**
	 * May be null; only date() reads it, to get the locale.
	 */
	private final HttpSession session;
	/**
	 * Holds the criteria of subtrees not yet joined. It is a raw Stack, so each pop is cast to
	 * Criterion.
	 */
	private final Stack criterions = new Stack();
	/**
	 * Replaced at each start. getNewCriterion on it only creates criteria; start adds the finished
	 * one, and orderBy adds sort columns directly.
	 */
	private Criteria criteria;

	public TqlInterpreter(TqlJoinSchema joinSchema, HttpSession session) {
		this.joinSchema = joinSchema;
		this.session = session;
	}

	/**
	 * The Criteria of the query's tree (the Start node)
	 */
	public Criteria start(SimpleNode start) throws TqlCriteriaStackIsNotEmptyException, TqlUnknownAliasException,
			TqlUnknownValueException, TqlDateFormatException, TqlNumberFormatException, TqlUnknownOperatorException {
		// A fresh Criteria per call, so a reused interpreter carries no conditions or sort columns
		// over from the last query.
		criteria = new Criteria();
		// Clears anything left by a call that threw midway.
		criterions.clear();
		for (int i = 0; i < start.jjtGetNumChildren(); i++) {
			SimpleNode node = (SimpleNode) start.jjtGetChild(i);
			// An OrderBy child only adds sort columns and pushes nothing, so its position among
			// the children makes no difference here.
			if ("OrderBy".equals(node.toString())) {
				orderBy(node);
			} else {
				interpret(node, false);
				// Each condition child yields one Criterion, which is added to the top-level
				// Criteria.
				criteria.add((Criterion) criterions.pop());
				if (!criterions.isEmpty()) {
					throw new TqlCriteriaStackIsNotEmptyException(criterions.size() + " criteria left");
				}
			}
		}
		return criteria;
	}

	/**
	 * Pushes the criterion of the node (inverted when negated)
	 */
	private void interpret(SimpleNode node, boolean negated) throws TqlUnknownAliasException, TqlUnknownValueException,
			TqlDateFormatException, TqlNumberFormatException, TqlUnknownOperatorException {
		String name = node.toString();
		// Double negation cancels: in Not(Not(a)), a is reached with negated false again.
		if ("Not".equals(name)) {
			interpret((SimpleNode) node.jjtGetChild(0), !negated);
		} else if ("And".equals(name) || "Or".equals(name)) {
			// Left is interpreted and pushed first, so right is on top and is popped first below.
			interpret((SimpleNode) node.jjtGetChild(0), negated);
			interpret((SimpleNode) node.jjtGetChild(1), negated);
			Criterion right = (Criterion) criterions.pop();
			Criterion left = (Criterion) criterions.pop();
			// NOT (a AND b) is NOT a OR NOT b, and the other way round
			criterions.push("And".equals(name) != negated ? left.and(right) : left.or(right));
		} else {
			criterions.push(condition(node, negated));
		}
	}

	private Criterion condition(SimpleNode node, boolean negated) throws TqlUnknownAliasException, TqlUnknownValueException,
			TqlDateFormatException, TqlNumberFormatException, TqlUnknownOperatorException {
		// The alias comes from the node's value token; the join schema matches its name whatever
		// the case, and an unknown name throws.
		TqlJoinSchema.Alias alias = alias((Token) node.jjtGetValue());
		// LIKE is recognised by token kind, so whatever its image, it becomes the LIKE constant.
		// Other operators keep their text, and '<>' is folded into '!='.
		String operator = node.getOperator().kind == TqlParserConstants.LIKE ? LIKE : node.getOperator().image;
		if ("<>".equals(operator)) {
			operator = NOT_EQUAL;
		}
		// Only these seven spellings pass, and they are checked before negation, so negate and
		// comparison only ever see them or their complements.
		if (!EQUAL.equals(operator) && !NOT_EQUAL.equals(operator) && !LESS.equals(operator) && !LESS_EQUAL.equals(operator)
				&& !GREATER.equals(operator) && !GREATER_EQUAL.equals(operator) && !LIKE.equals(operator)) {
			throw new TqlUnknownOperatorException(operator);
		}
		// Number, date and lookup aliases reject LIKE, so dateCriterion never sees LIKE or NOT
		// LIKE.
		if (LIKE.equals(operator) && !TqlJoinSchema.TEXT.equals(alias.getType())) {
			throw new TqlUnknownOperatorException(operator + " (" + alias.getName() + ")");
		}
		// Negation is resolved by flipping the operator, e.g. NOT x > 3 becomes x <= 3.
		if (negated) {
			operator = negate(operator);
		}
		Token operand = node.getOperand();
		String column = alias.getColumn();
		if (TqlJoinSchema.DATE.equals(alias.getType())) {
			return dateCriterion(column, operator, date(operand, alias));
		}
		if (TqlJoinSchema.TEXT.equals(alias.getType())) {
			return criteria.getNewCriterion(column, text(operand), comparison(operator));
		}
		// A lookup alias with a non-numeric operand is taken as a label. Every row with that label
		// contributes its key, so = becomes IN and != becomes NOT IN, and ordering operators are
		// rejected. A numeric operand on a lookup alias falls through and is compared as the key
		// itself.
		if (operand.kind != TqlParserConstants.NUMBER && TqlJoinSchema.LOOKUP.equals(alias.getType())) {
			List keys = keys(alias, text(operand));
			if (EQUAL.equals(operator)) {
				return criteria.getNewCriterion(column, keys, Criteria.IN);
			}
			if (NOT_EQUAL.equals(operator)) {
				return criteria.getNewCriterion(column, keys, Criteria.NOT_IN);
			}
			throw new TqlUnknownOperatorException(operator + " " + operand.image);
		}
		// Number aliases, and lookups given by key, need a NUMBER token; a text or date operand is
		// a format error.
		if (operand.kind != TqlParserConstants.NUMBER) {
			throw new TqlNumberFormatException(operand.image + " (" + alias.getName() + ")");
		}
		// A dot picks Double, otherwise Integer: 42 gives Integer 42, and 1.5 gives Double 1.5.
		Object number = operand.image.indexOf('.') < 0 ? (Object) Integer.valueOf(operand.image) : Double.valueOf(operand.image);
		return criteria.getNewCriterion(column, number, comparison(operator));
	}

	private TqlJoinSchema.Alias alias(Token token) throws TqlUnknownAliasException {
		TqlJoinSchema.Alias alias = joinSchema.getAlias(token.image);
		if (alias == null) {
			throw new TqlUnknownAliasException(token.image);
		}
		return alias;
	}

	/**
	 * Returns the complement of the operator, so a negated condition needs no NOT around it. Each
	 * of the pairs < and >=, > and <=, = and != maps to its partner. LIKE is the one other
	 * operator condition lets through, and it reaches the fallback.
	 */
	private static String negate(String operator) {
		if (EQUAL.equals(operator)) {
			return NOT_EQUAL;
		} else if (NOT_EQUAL.equals(operator)) {
			return EQUAL;
		} else if (LESS.equals(operator)) {
			return GREATER_EQUAL;
		} else if (GREATER_EQUAL.equals(operator)) {
			return LESS;
		} else if (GREATER.equals(operator)) {
			return LESS_EQUAL;
		} else if (LESS_EQUAL.equals(operator)) {
			return GREATER;
		}
		return NOT_LIKE;
	}

	/**
	 * Maps the operator strings onto Torque's comparison enums; NOT LIKE, the only spelling left
	 * after the checks, takes the last return.
	 */
	private static SqlEnum comparison(String operator) {
		if (EQUAL.equals(operator)) {
			return Criteria.EQUAL;
		} else if (NOT_EQUAL.equals(operator)) {
			return Criteria.NOT_EQUAL;
		} else if (LESS.equals(operator)) {
			return Criteria.LESS_THAN;
		} else if (GREATER_EQUAL.equals(operator)) {
			return Criteria.GREATER_EQUAL;
		} else if (GREATER.equals(operator)) {
			return Criteria.GREATER_THAN;
		} else if (LESS_EQUAL.equals(operator)) {
			return Criteria.LESS_EQUAL;
		} else if (LIKE.equals(operator)) {
			return Criteria.LIKE;
		}
		return Criteria.NOT_LIKE;
	}

	/**
	 * A date is a whole day: = is within it, > after it, <= up to its end
	 */
	private Criterion dateCriterion(String column, String operator, Date day) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		// Adding a calendar day rather than 24 hours keeps nextDay at midnight across a
		// daylight-saving change, since date() always yields a midnight.
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		Date nextDay = calendar.getTime();
		// With day D at midnight, the cases trace as follows. = D is D <= v < D+1, and != D is v <
		// D or v >= D+1. > D is v >= D+1, so a value late on D does not match, and <= D is v <
		// D+1. < and >= need no shift and fall through to the last return.
		if (EQUAL.equals(operator)) {
			return criteria.getNewCriterion(column, day, Criteria.GREATER_EQUAL)
					.and(criteria.getNewCriterion(column, nextDay, Criteria.LESS_THAN));
		} else if (NOT_EQUAL.equals(operator)) {
			return criteria.getNewCriterion(column, day, Criteria.LESS_THAN)
					.or(criteria.getNewCriterion(column, nextDay, Criteria.GREATER_EQUAL));
		} else if (GREATER.equals(operator)) {
			return criteria.getNewCriterion(column, nextDay, Criteria.GREATER_EQUAL);
		} else if (LESS_EQUAL.equals(operator)) {
			return criteria.getNewCriterion(column, nextDay, Criteria.LESS_THAN);
		}
		return criteria.getNewCriterion(column, day, comparison(operator));
	}

	private Date date(Token operand, TqlJoinSchema.Alias alias) throws TqlDateFormatException {
		String text = text(operand);
		// Example: '-7d' gives amount -7 and unit d, which is seven days before today at midnight.
		// '1w' adds one week. A unit other than d, w or m counts years.
		if (operand.kind == TqlParserConstants.RELATIVE_DATE) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(today());
			int amount = Integer.parseInt(text.substring(text.startsWith("+") ? 1 : 0, text.length() - 1));
			char unit = text.charAt(text.length() - 1);
			calendar.add(unit == 'd' ? Calendar.DAY_OF_MONTH : unit == 'w' ? Calendar.WEEK_OF_YEAR
					: unit == 'm' ? Calendar.MONTH : Calendar.YEAR, amount);
			return calendar.getTime();
		}
		DateFormat format;
		// DATE tokens are read as yyyy-MM-dd. Quoted text or a bare identifier uses the session
		// locale's short form, or the JVM default when there is no session or no locale attribute.
		if (operand.kind == TqlParserConstants.DATE) {
			format = new SimpleDateFormat("yyyy-MM-dd");
		} else if (operand.kind == TqlParserConstants.TEXT || operand.kind == TqlParserConstants.IDENTIFIER) {
			Locale locale = session == null ? null : (Locale) session.getAttribute(Globals.LOCALE_KEY);
			format = DateFormat.getDateInstance(DateFormat.SHORT, locale == null ? Locale.getDefault() : locale);
		} else {
			// Any other token kind, such as a NUMBER, can't be a date.
			throw new TqlDateFormatException(operand.image + " (" + alias.getName() + ")");
		}
		// Strict parsing rejects out-of-range parts such as month 13 instead of rolling them into
		// the next year.
		format.setLenient(false);
		try {
			return format.parse(text);
		} catch (ParseException e) {
			throw new TqlDateFormatException(operand.image + " (" + alias.getName() + ")");
		}
	}

	/**
	 * Midnight of the current day in the default time zone; relative dates count from it.
	 */
	private static Date today() {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * The operand without the quotes of a text
	 */
	private static String text(Token operand) {
		String image = operand.image;
		// A TEXT image loses its first and last characters, the quotes, so 'open' becomes open;
		// other kinds keep their image.
		return operand.kind == TqlParserConstants.TEXT ? image.substring(1, image.length() - 1) : image;
	}

	/**
	 * The keys of the rows of the lookup table that have the label
	 */
	private static List keys(TqlJoinSchema.Alias alias, String label) throws TqlUnknownValueException {
		// Selects only the key column of rows whose label column equals the label exactly.
		Criteria lookup = new Criteria();
		lookup.addSelectColumn(alias.getKeyColumn());
		lookup.add(alias.getLabelColumn(), label);
		List keys = new ArrayList();
		try {
			for (Iterator i = BasePeer.doSelect(lookup).iterator(); i.hasNext();) {
				// getValue(1) is the first and only selected column, since Village counts columns
				// from 1.
				keys.add(Integer.valueOf(((Record) i.next()).getValue(1).asInt()));
			}
		} catch (Exception e) {
			// A failing lookup query is reported like a missing label, so callers see
			// TqlUnknownValueException either way.
			throw new TqlUnknownValueException(label, alias.getName());
		}
		// A label with no rows is an error rather than an empty IN or NOT IN list.
		if (keys.isEmpty()) {
			throw new TqlUnknownValueException(label, alias.getName());
		}
		return keys;
	}

	/**
	 * Adds one sort column per child, in order, so the first child is the main sort key. Any
	 * operator on a child means descending.
	 */
	private void orderBy(SimpleNode orderBy) throws TqlUnknownAliasException {
		for (int i = 0; i < orderBy.jjtGetNumChildren(); i++) {
			SimpleNode sort = (SimpleNode) orderBy.jjtGetChild(i);
			String column = alias((Token) sort.jjtGetValue()).getColumn();
			if (sort.getOperator() != null) {
				criteria.addDescendingOrderByColumn(column);
			} else {
				criteria.addAscendingOrderByColumn(column);
			}
		}
	}
}
