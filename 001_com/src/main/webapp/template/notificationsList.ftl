<#-- The notifications of the quick view and the message stream: one row each. -->
<table class="notificationsList">
<#list notificationBeans as notification>
	<tr class="${notification.notificationReadStatusCls}"<#if notification?is_first && firstRowExtraCss?has_content> style="${firstRowExtraCss}"</#if>>
		<td><#if notification.iconName??><img src="${iconsPath}/${notification.iconName?trim}" alt=""></#if></td>
		<td>
			<div class="notificationTitle"><#if notification.itemID?has_content>${notification.itemID} </#if>${(notification.title!"")?html}<#if notification.project?has_content> (${notification.project?html})</#if></div>
			<div class="notificationChangedBy">${(notification.changedByName!"")?html}, ${notification.dateFormatted!""}</div>
			<#list notification.historyEntries![] as entry>
			<div class="notificationEntry"><#if entry.changedText?has_content>${entry.changedText}<#else><#if entry.fieldLabel?has_content>${entry.fieldLabel?html}: </#if>${entry.newValue!""}</#if></div>
			</#list>
			<#list notification.historyLongEntries![] as entry>
			<div class="notificationLongEntry"><#if entry.fieldLabel?has_content>${entry.fieldLabel?html}: </#if>${entry.diff!entry.newValue!""}</div>
			</#list>
			<#if notification.revisionNo??><div class="notificationRevision">${notification.revisionNo?html} ${(notification.revisionComment!"")?html}</div></#if>
		</td>
	</tr>
</#list>
</table>
