<#-- The answer of the migrations action: whether it succeeded, its errors, the migration added or edited -->
<#assign errors = action.actionErrors>
<#assign fieldErrors = action.fieldErrors>
{"success":${(errors?size == 0 && fieldErrors?size == 0)?c},"errors":[<#list errors as e>"${e?json_string}"<#if e_has_next || fieldErrors?size gt 0>,</#if></#list><#list fieldErrors?keys as k>{"field":"${k?json_string}","message":"${fieldErrors[k][0]?json_string}"}<#if k_has_next>,</#if></#list>]<#if action.migration??><#assign m = action.migration>,
"migration":{"id":${(m.objectID?c)!"null"},"itemID":${(m.workItemID?c)!"null"},"order":${(m.order?c)!"null"},"name":"${(m.moduleName!"")?json_string}","type":${(m.moduleType?c)!"null"},"status":${(m.status?c)!"null"},"action":${(m.action?c)!"null"},"comment":"${(m.comment!"")?json_string}","test":${m.test?c},"qa":${m.qa?c},"prod":${m.prod?c},"ops":${m.ops?c}}</#if>}
