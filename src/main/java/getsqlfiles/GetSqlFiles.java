package getsqlfiles;

/**
 * 升级脚本的定位类:InitialUpgradeDatabase按它所在的jar查找应用名目录下的N.NNNNNN.sql脚本
 */
public class GetSqlFiles {
}
