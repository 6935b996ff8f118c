/*
 * Empty abstract base type with no members or behaviour of its own.
 */
package cn.solvario.sdk.database;

public abstract class DatabaseBase
{

}
