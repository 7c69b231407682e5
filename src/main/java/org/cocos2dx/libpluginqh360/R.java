package org.cocos2dx.libpluginqh360;

public final class R {
}
