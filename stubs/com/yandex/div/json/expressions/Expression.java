// A stand-in for DivKit's Expression, not the real SDK: the app names the type only.
package com.yandex.div.json.expressions;

public abstract class Expression {
}
