/*
 * Lets callers get and set the stepper's value without depending on the concrete view.
 */
package com.dornenex.view;

/*
*  用于提高扩展性
* */
interface CustomPlusOrSubViewInterface {
        public int getDataValue();
        public void setDataValue(String value);
}
