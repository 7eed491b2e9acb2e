/*
 * Builds a keypad and a one-line display in code and keeps what the user types in one expression
 * string. Each key press goes through onKey, which edits the string, evaluates it with BigDecimal
 * on equals, redraws the display and hands every non-empty expression, results included, to the
 * listener. Back goes to the listener's onFinish. The listener has to be set before the first key
 * or back press, as both call it directly.
 */
package app.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

import app.tools.ViewUtils;

/**
 * A working calculator. Every change of what is typed is passed to the listener, which lets the
 * user in when it is the configured code. Back ends the app.
 */
public class CalculatorFragment extends Fragment implements IdentifiedFragment {

    /**
     * Told of what is typed and when the user leaves the calculator.
     */
    public interface Listener {

        void onCodeChanged(String code);

        void onFinish();
    }

    private static final int FRAGMENT_ID = 5;

    private static final String ADD = "+";
    private static final String SUBTRACT = "\u2212";
    private static final String MULTIPLY = "\u00d7";
    private static final String DIVIDE = "\u00f7";
    private static final String EQUALS = "=";
    private static final String CLEAR = "C";
    private static final String DELETE = "\u232b";
    private static final String POINT = ".";
    private static final String ERROR = "Error";

    /**
     * Rows of the keypad, top to bottom; each label is also the key string onKey switches on, and
     * the last row has two keys, each half the row's width.
     */
    private static final String[][] KEYS = {
            {"7", "8", "9", DIVIDE},
            {"4", "5", "6", MULTIPLY},
            {"1", "2", "3", SUBTRACT},
            {"0", POINT, DELETE, ADD},
            {CLEAR, EQUALS}
    };

    private Listener listener;
    private TextView display;
    /**
     * Empty means nothing typed, shown as 0; it may also hold a result or ERROR.
     */
    private String expression = "";

    public static CalculatorFragment newInstance() {
        return new CalculatorFragment();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getFragmentId() {
        return FRAGMENT_ID;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this fragment as owner, so it handles back only while the fragment is
        // started and is removed when it is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                listener.onFinish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int padding = ViewUtils.dpToPx(requireContext(), 12);
        LinearLayout layout = ViewUtils.newScreen(requireContext(), 12);
        layout.setBackgroundColor(Color.WHITE);

        display = new TextView(requireContext());
        display.setTextSize(36);
        display.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        display.setSingleLine(true);
        display.setPadding(padding, padding, padding, padding);
        display.setText("0");
        // Height 0 with weight 1, like each of the five key rows, so the display takes one sixth
        // of the screen's height.
        layout.addView(display, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(requireContext());
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (final String key : row) {
                Button button = new Button(requireContext());
                button.setText(key);
                button.setTextSize(22);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                rowLayout.addView(button, new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
            layout.addView(rowLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return layout;
    }

    private void onKey(String key) {
        // After an error any key starts from empty, so 5 gives 5 and an operator gives nothing, as
        // operators are ignored on an empty expression.
        if (expression.equals(ERROR)) {
            expression = "";
        }
        switch (key) {
            case CLEAR:
                expression = "";
                break;
            case DELETE:
                if (!expression.isEmpty()) {
                    expression = expression.substring(0, expression.length() - 1);
                }
                break;
            case EQUALS:
                if (!expression.isEmpty()) {
                    expression = evaluate(expression);
                }
                break;
            case ADD:
            case SUBTRACT:
            case MULTIPLY:
            case DIVIDE:
                if (!expression.isEmpty()) {
                    // An operator right after another replaces it, so 5+ then the multiply key
                    // leaves 5 and multiply, and two operators never sit side by side.
                    if (isOperator(lastChar())) {
                        expression = expression.substring(0, expression.length() - 1);
                    }
                    expression += key;
                }
                break;
            case POINT:
                // Allows one point per number; a point with no digits before it gets a leading 0,
                // so 5+ then point gives "5+0.".
                if (!currentNumber().contains(POINT)) {
                    expression += currentNumber().isEmpty() ? "0" + POINT : POINT;
                }
                break;
            default:
                expression += key;
                break;
        }
        // Clearing or deleting down to empty shows 0 and does not call the listener.
        display.setText(expression.isEmpty() ? "0" : expression);
        if (!expression.isEmpty()) {
            listener.onCodeChanged(expression);
        }
    }

    private String lastChar() {
        return expression.isEmpty() ? "" : expression.substring(expression.length() - 1);
    }

    private boolean isOperator(String s) {
        return s.equals(ADD) || s.equals(SUBTRACT) || s.equals(MULTIPLY) || s.equals(DIVIDE);
    }

    // The number being typed: the text after the last operator
    private String currentNumber() {
        int ix = expression.length();
        // Walks back from the end to the last operator; the leading minus of a negative result
        // counts as one, so only its digits are the current number.
        while (ix > 0 && !isOperator(expression.substring(ix - 1, ix))) {
            --ix;
        }
        return expression.substring(ix);
    }

    // Multiplication and division before addition and subtraction, left to right
    private String evaluate(String text) {
        List<BigDecimal> numbers = new ArrayList<>();
        List<String> operators = new ArrayList<>();
        StringBuilder number = new StringBuilder();
        for (int ix = 0; ix < text.length(); ++ix) {
            String c = text.substring(ix, ix + 1);
            if (isOperator(c)) {
                // An operator with no digits before it counts as 0, so a result starting with
                // minus, such as minus 5 then +2, evaluates as 0 minus 5 plus 2, giving minus 3.
                numbers.add(new BigDecimal(number.length() > 0 ? number.toString() : "0"));
                operators.add(c);
                number.setLength(0);
            } else {
                number.append(c);
            }
        }
        // Evaluate is only reached with a non-empty expression, so an empty final number means the
        // text ended in an operator, e.g. 5+ evaluates to 5.
        if (number.length() == 0) {
            // a trailing operator is dropped
            operators.remove(operators.size() - 1);
        } else {
            numbers.add(new BigDecimal(number.toString()));
        }
        try {
            // First pass folds each multiply or divide into its left number without advancing ix,
            // e.g. 2+3 times 4: numbers 2, 3, 4 become 2, 12 with + left, and the second pass
            // gives 14.
            for (int ix = 0; ix < operators.size(); ) {
                String op = operators.get(ix);
                if (op.equals(MULTIPLY) || op.equals(DIVIDE)) {
                    BigDecimal a = numbers.get(ix);
                    BigDecimal b = numbers.get(ix + 1);
                    // Division rounds to 16 significant digits, so 1 divided by 3 gives
                    // 0.3333333333333333; dividing by zero throws ArithmeticException and yields
                    // ERROR.
                    numbers.set(ix, op.equals(MULTIPLY) ?
                            a.multiply(b) : a.divide(b, MathContext.DECIMAL64));
                    numbers.remove(ix + 1);
                    operators.remove(ix);
                } else {
                    ++ix;
                }
            }
            BigDecimal result = numbers.get(0);
            for (int ix = 0; ix < operators.size(); ++ix) {
                result = operators.get(ix).equals(ADD) ?
                        result.add(numbers.get(ix + 1)) : result.subtract(numbers.get(ix + 1));
            }
            // 0.5 times 4 gives 2.0, which stripTrailingZeros turns into 2; toPlainString keeps a
            // stripped 100 from printing in exponent form.
            result = result.round(MathContext.DECIMAL64).stripTrailingZeros();
            String value = result.toPlainString();
            // Negative results use the SUBTRACT sign rather than an ASCII hyphen, so isOperator
            // sees it and the result can be typed on and evaluated again.
            return value.startsWith("-") ? SUBTRACT + value.substring(1) : value;
        } catch (ArithmeticException e) {
            return ERROR;
        }
    }
}
