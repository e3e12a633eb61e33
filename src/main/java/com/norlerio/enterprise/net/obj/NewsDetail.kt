/*
 * A news item's string fields plus a nested title-and-context pair, all starting empty.
 */
package com.norlerio.enterprise.net.obj

class NewsDetail {
    var model_id = ""
    var member_id = ""
    var project_id = ""
    var type = ""
    var title = ""
    var host = ""
    var expload_number = ""
    var ceated_at = ""
    var favorites_flag = ""
    var check_flag = ""
    /**
     * This starts as an empty ContextData, so reading its title never meets null.
     */
    var context_data = ContextData()
    var data_introduction = ""

    class ContextData {
        var title = ""
        var context = ""
    }
}
