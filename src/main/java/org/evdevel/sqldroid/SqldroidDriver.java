package org.evdevel.sqldroid;

import org.sqldroid.SQLDroidDriver;

/**
 *
 * jdbc:sqldroid: 驱动，加载时由SQLDroid注册
 */
public class SqldroidDriver extends SQLDroidDriver {
}
