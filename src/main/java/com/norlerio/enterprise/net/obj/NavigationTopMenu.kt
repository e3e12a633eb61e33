/*
 * A menu entry made of an id, name and picture string, each starting empty.
 */
package com.norlerio.enterprise.net.obj

open class NavigationTopMenu {
    var model_id = ""
    var menu_name = ""
    var menu_pic = ""
}
