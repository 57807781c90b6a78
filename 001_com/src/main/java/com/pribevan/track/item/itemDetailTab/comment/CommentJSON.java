/*
 * Encodes an item's comments and comment tab as JSON text for the client by appending to
 * StringBuilders through JSONUtility, with the brackets and commas written by hand. CommentTab
 * calls encodeTabData to fill the data of an ItemDetailTabTO, and encodeCommentsViewData then
 * wraps such a tab object with a success flag. The other methods encode a comment list built from
 * CommentRow objects, and the short answers after a save.
 */
package com.pribevan.track.item.itemDetailTab.comment;

import com.pribevan.track.beans.TPersonBean;
import com.pribevan.track.gridLayout.GridLayoutUI;
import com.pribevan.track.gridLayout.field.StoreModelField;
import com.pribevan.track.item.itemDetailTab.ItemDetailTabTO;
import com.pribevan.track.json.JSONUtility;
import com.pribevan.track.util.DateTimeUtils;

import java.util.List;
import java.util.Locale;

/**
 * The JSON of the comments of an item.
 */
public class CommentJSON {

	/**
	 * Every member is static, so the class is never instantiated.
	 */
	private CommentJSON() {
	}

	/**
	 * The comments: [{date, createdAgo, comment, elidedComment, editable, like, noLikes, id, authorID, author}]
	 */
	public static String encodeComments(List<CommentRow> comments) {
		// The array is opened here and closed on return, and a comma goes before each element
		// except the first. An empty list gives "[]", and two comments give "[{...},{...}]".
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < comments.size(); i++) {
			CommentRow comment = comments.get(i);
			if (i > 0) {
				sb.append(",");
			}
			sb.append("{");
			// The creation date goes out in ISO date-time form under "date", next to the
			// ready-made text in "createdAgo".
			JSONUtility.appendStringValue(sb, "date", DateTimeUtils.getInstance().formatISODateTime(comment.getCreated()));
			JSONUtility.appendStringValue(sb, "createdAgo", comment.getCreatedAgo());
			JSONUtility.appendStringValue(sb, "comment", comment.getComment());
			JSONUtility.appendStringValue(sb, "elidedComment", comment.getElidedCommentTxt());
			JSONUtility.appendBooleanValue(sb, "editable", comment.isEditable());
			JSONUtility.appendBooleanValue(sb, "like", comment.isLike());
			JSONUtility.appendIntegerValue(sb, "noLikes", comment.getNoOfLikes());
			JSONUtility.appendIntegerValue(sb, "id", comment.getId());
			JSONUtility.appendIntegerValue(sb, "authorID", comment.getAuthorID());
			// Each object's last property is appended with the extra true argument. When adding a
			// property, keep that call last.
			JSONUtility.appendStringValue(sb, "author", comment.getAuthor(), true);
			sb.append("}");
		}
		return sb.append("]").toString();
	}

	/**
	 * This is the answer after a comment is saved: {success, id}, where id is the ID given to the
	 * comment.
	 */
	public static String encodeCommentSave(Integer commentID) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendIntegerValue(sb, "id", commentID, true);
		return sb.append("}").toString();
	}

	/**
	 * The answer of a saved comment: the item's last change when the client's copy was current
	 */
	public static String getResult(String lastModified) {
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendStringValue(sb, "lastModified", lastModified, true);
		return sb.append("}").toString();
	}

	/**
	 * The data of the comments tab: store fields, columns, sorting and the comments
	 */
	static String encodeTabData(List<StoreModelField> storeFields, GridLayoutUI gridLayoutUI, String comments) {
		// The store fields and the columns are built as separate array strings first and then
		// embedded into the outer object.
		StringBuilder fields = new StringBuilder("[");
		for (int i = 0; i < storeFields.size(); i++) {
			StoreModelField storeField = storeFields.get(i);
			// This uses the same separator rule as encodeComments: "{" for the first element and
			// ",{" for each later one.
			fields.append(i > 0 ? ",{" : "{");
			JSONUtility.appendStringValue(fields, "name", storeField.getName());
			JSONUtility.appendStringValue(fields, "type", storeField.getType());
			JSONUtility.appendStringValue(fields, "dateFormat", storeField.getDateFormat(), true);
			fields.append("}");
		}
		StringBuilder columns = new StringBuilder("[");
		// The columns come from the grid layout in its own order, and each one gives its data
		// index, width and hidden flag.
		for (int i = 0; i < gridLayoutUI.getColumns().size(); i++) {
			columns.append(i > 0 ? ",{" : "{");
			JSONUtility.appendStringValue(columns, "dataIndex", gridLayoutUI.getColumns().get(i).getDataIndex());
			JSONUtility.appendIntegerValue(columns, "width", gridLayoutUI.getColumns().get(i).getWidth());
			JSONUtility.appendBooleanValue(columns, "hidden", gridLayoutUI.getColumns().get(i).isHidden(), true);
			columns.append("}");
		}
		StringBuilder sb = new StringBuilder("{");
		// The arrays built above, and the comments argument, go in through appendJSONValue rather
		// than appendStringValue, so they must already be JSON text.
		JSONUtility.appendJSONValue(sb, "storeFields", fields.append("]").toString());
		JSONUtility.appendJSONValue(sb, "columns", columns.append("]").toString());
		JSONUtility.appendStringValue(sb, "sortField", gridLayoutUI.getSortField());
		JSONUtility.appendBooleanValue(sb, "sortDescending", gridLayoutUI.isSortDescending());
		JSONUtility.appendJSONValue(sb, "comments", comments, true);
		return sb.append("}").toString();
	}

	/**
	 * The comments tab of the item
	 */
	public static String encodeCommentsViewData(TPersonBean personBean, ItemDetailTabTO itemDetailTabTO, Locale locale) {
		// This copies the grid key, the client class name and the prebuilt JSON data of the tab
		// object into one answer marked as a success.
		StringBuilder sb = new StringBuilder("{");
		JSONUtility.appendBooleanValue(sb, "success", true);
		JSONUtility.appendStringValue(sb, "gridKey", itemDetailTabTO.getGridKey());
		JSONUtility.appendStringValue(sb, "extClassName", itemDetailTabTO.getExtClassName());
		JSONUtility.appendJSONValue(sb, "data", itemDetailTabTO.getJsonData(), true);
		return sb.append("}").toString();
	}
}
