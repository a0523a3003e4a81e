/*
 * Declares an empty class with no properties or members.
 */
package com.xs.xszs.bean

class HuoDongEntered
