// Stand-in for litesuits-orm's AssignType (com.litesuits.orm.db.enums); a stand-in.
package com.litesuits.orm.db.enums;

public enum AssignType {
    BY_MYSELF, AUTO_INCREMENT
}
