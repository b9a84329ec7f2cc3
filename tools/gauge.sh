#!/usr/bin/env bash
# Whole-tree gauge: compiles every file of src/main/java (but those of build/left-out.txt) with
# stubs/ and the generated sources, and prints the error count per package.
# Usage: tools/gauge.sh [out-dir]   (default target/gauge); the errors land in OUT/errors.txt.
set -u
cd "$(dirname "$0")/.."
G=$(realpath -m "${1:-target/gauge}")
mkdir -p "$G"
# Kotlin first (all files; the Java ones are visible to it), then javac over every Java file.
mvn -B -q -o -Dout="$G" -Dexcluded.list="$PWD/build/none.txt" -Djavac.failOnError=false compile > "$G/mvn.log" 2>&1 ||
  mvn -B -q -Dout="$G" -Dexcluded.list="$PWD/build/none.txt" -Djavac.failOnError=false compile > "$G/mvn.log" 2>&1
if ! grep -q 'java-compile' "$G/mvn.log" && grep -q 'kotlin-maven-plugin' "$G/mvn.log"; then
  # Kotlin failed, so Maven stopped before javac: run javac by hand with the same class path
  mvn -B -q -o -Dout="$G" dependency:build-classpath -Dmdep.outputFile="$G/cp.txt" > /dev/null 2>&1
  find "$G/src-main" stubs "$G/generated-sources" -name '*.java' > "$G/java-files.txt"
  javac -nowarn -proc:none -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -encoding UTF-8 --release 17 \
    -cp "$(cat "$G/cp.txt"):$G/classes" -d "$G/javac-out" @"$G/java-files.txt" > "$G/javac.log" 2>&1
else
  : > "$G/javac.log"
fi
{
  grep -E '^\[ERROR\] file:' "$G/mvn.log" | sed -E 's|^\[ERROR\] file://||'
  grep -E '^[^ ].*\.java:[0-9]+: error:' "$G/javac.log"
  grep -E '^\[ERROR\] /.*\.java:\[[0-9]+' "$G/mvn.log" | sed -E 's|^\[ERROR\] ||'
} | sed -E "s|$G/src-main/|src/main/java/|" > "$G/errors.txt"
echo "errors by package (kotlin and java):"
sed -E 's#^(src/main/java/)?([^:]*)/[^/]*\.(kt|java)[:\[].*#\2#' "$G/errors.txt" | sort | uniq -c | sort -rn
total=$(wc -l < "$G/errors.txt")
files=$(sed -E 's#^([^:\[]*\.(kt|java)).*#\1#' "$G/errors.txt" | grep '^src/main/java/' | sort -u | tee "$G/error-files.txt" | wc -l)
echo "total errors: $total; src/main/java files with errors: $files of $(find src/main/java -name '*.java' -o -name '*.kt' | wc -l)"

