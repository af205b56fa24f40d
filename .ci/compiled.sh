#!/usr/bin/env bash
# Prints how many of the first commit's source files the build compiles (those not on the pom's excludes).
cd "$(git rev-parse --show-toplevel)" || exit 2
root=$(git rev-list --max-parents=0 HEAD | tail -1)
grep -o '<exclude>[^<]*</exclude>' pom.xml | sed -e 's/<[^>]*>//g' | sort -u > /tmp/excludes.$$
git ls-tree -r --name-only "$root" | grep '\.java$' \
  | sed -E 's#^(001_com|002_plugin)/src/main/java/##' | sort > /tmp/first.$$
total=$(wc -l < /tmp/first.$$)
out=$(comm -12 /tmp/first.$$ /tmp/excludes.$$ | wc -l)
echo "compiled: $((total - out)) of $total first-commit source files ($out still on the pom's excludes)"
rm -f /tmp/excludes.$$ /tmp/first.$$
