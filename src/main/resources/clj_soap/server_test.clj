(ns clj-soap.server-test)

;; MyApp's functions: each takes the MyApp instance first, then the method's arguments.

(def value (atom nil))

(defn prefix1573changeval [this val]
  (reset! value val))

(defn prefix1573hypotenuse [this x y]
  (Math/sqrt (+ (* x x) (* y y))))

(defn prefix1573doubl1 [this x]
  (if (string? x) (str x x) (* 2 x)))

(def prefix1573doubl2 prefix1573doubl1)
