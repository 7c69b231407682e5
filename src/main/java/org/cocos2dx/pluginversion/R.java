package org.cocos2dx.pluginversion;

public final class R {
}
